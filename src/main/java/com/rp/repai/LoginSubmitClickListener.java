/*
 * Forwards the submit button click to LoginActivity.login(); the clicked view is not used.
 */
package com.rp.repai;

import android.view.View;

/**
 * 登录监听器。
 */
class LoginSubmitClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
	}
}
