/*
 * Handles the add-story button on the story list. A non-empty ApiConfig.accessToken opens the
 * story editor; otherwise the login screen opens for a result. ActivityTransition.setTransition is
 * called before each start, so the next activity switch uses the slide-from-right animation.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ActivityTransition;

// 添加故事按钮的点击监听
class AddGuShiClickListener implements OnClickListener{

	final GuShiListActivity activity;

	AddGuShiClickListener(GuShiListActivity activity) {
	    this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		// A null token and an empty token both count as logged out.
		if((ApiConfig.accessToken != null && !ApiConfig.accessToken.equals("")))
		{
		    Intent intent = new Intent(activity, AddGuShiActivity.class);
            ActivityTransition.setTransition(R.anim.slidein_right, R.anim.slideout_left);
            activity.startActivity(intent);
		}
		else
		{
		    Intent intent = new Intent(activity, LoginActivity.class);
            ActivityTransition.setTransition(R.anim.slidein_right, R.anim.slideout_left);
            // Starting with request code 1000 sends the login result back to the list activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 1000);
            ActivityTransition.setTransition(R.anim.slidein_right, R.anim.slideout_left);
		}
	}

}
