/*
 * Opens ZhaoPassActivity on top of the login screen, which is not finished and stays open, and
 * slides the new screen in from the right.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

/**
 * 找回密码监听器。
 */
class LoginRegisterClickListener implements View.OnClickListener {

	final LoginActivity activity;
	
	LoginRegisterClickListener(LoginActivity loginActivity) {
		activity=loginActivity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ZhaoPassActivity.class));
		activity.overridePendingTransition(R.anim.fragment_in_from_right, R.anim.fragment_out_to_left); 
	}
}
