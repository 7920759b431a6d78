/*
 * Closes the login screen on cancel, sliding it out to the right while the previous screen enters
 * from the left.
 */
package com.rp.repai;

import android.view.View;

/**
 * 登陆取消监听器
 *
 */
class LoginCancelClickListener implements View.OnClickListener {

    final LoginActivity activity;

	LoginCancelClickListener(LoginActivity loginActivity) {
		activity=loginActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
