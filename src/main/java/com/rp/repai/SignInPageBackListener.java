/*
 * Back button handler that finishes QianDaoActivity with the left-in, right-out transition.
 */
package com.rp.repai;

import android.view.View;

class SignInPageBackListener implements View.OnClickListener {
	
    final QianDaoActivity activity;
		
    SignInPageBackListener(QianDaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
    	this.activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

}
