/*
 * Keeps the row of password boxes on the login screen in step with the password field after each
 * edit; the other two callbacks do nothing.
 */
package com.rp.repai;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 登录页密码框：输入了几位，前几个格子就显示几个圆点，其余格子清空。
 */
class PasswordTextWatcher implements TextWatcher {
	final LoginActivity activity;

	PasswordTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The length comes from the field itself after trimming, so leading or trailing spaces
		// fill no box. With 4 boxes and 2 characters, boxes 0 and 1 get a dot and boxes 2 and 3
		// are cleared.
		int length = activity.passwordEdit.getText().toString().trim().length();
		for (int i = 0; i < activity.textViews.size(); i++) {
			((TextView) activity.textViews.get(i)).setText(i < length ? "●" : "");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
