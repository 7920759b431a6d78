/*
 * Switches the activity's lock icon to comm_lock_s when the watched field gains focus and back to
 * comm_lock_n when it loses it.
 */
package com.rp.repai;

import android.view.View;

/**
 * 登录页面的焦点监听器
 *
 */
class LoginFieldFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginFieldFocusListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.lockIconView.setImageResource(R.drawable.comm_lock_s);
        } else {
            activity.lockIconView.setImageResource(R.drawable.comm_lock_n);
        }
    }
}
