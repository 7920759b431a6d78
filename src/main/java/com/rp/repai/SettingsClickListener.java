/*
 * Opens SettingActivity when an access token is set and LoginActivity otherwise, arming the same
 * slide-in transition before either start.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ActivityTransition;

class SettingsClickListener implements View.OnClickListener{
	
	final ReBiActivity activity;
	
	SettingsClickListener(ReBiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null or empty token counts as logged out; unlike the hot-coin list, login here is
		// started without asking for a result.
		if (ApiConfig.accessToken != null && !ApiConfig.accessToken.equals("")) {
			Intent intent = new Intent(activity, SettingActivity.class);
    		ActivityTransition.setTransition(R.anim.pull_in_right, R.anim.push_out_left);
			this.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
    		ActivityTransition.setTransition(R.anim.pull_in_right, R.anim.push_out_left);
			this.activity.startActivity(intent);
		}
	}

}
