/*
 * Opens the coin detail screen when ApiConfig.accessToken is non-empty and the login screen
 * otherwise, setting the same push-left transition before each start.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ActivityTransition;

class CoinDetailClickListener implements View.OnClickListener {
	private final ReBiActivity activity;

    CoinDetailClickListener(ReBiActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick (View v) {
        // A null token and an empty token both lead to the login screen.
        if (ApiConfig.accessToken != null && !ApiConfig.accessToken.equals("")) {
            Intent intent = new Intent(activity, MyJiFenActivity.class);
            intent.putExtra("title", "热币明细");
            ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
            activity.startActivity(intent);
        }
    }
}
