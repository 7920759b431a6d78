/*
 * Toggles the activity's phone icon with focus: comm_phone_s while the watched view has focus,
 * comm_phone_n once it loses it.
 */
package com.rp.repai;

import android.view.View;

class LoginIconFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginIconFocusListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.phoneIconView.setImageResource(R.drawable.comm_phone_s);
        } else {
            activity.phoneIconView.setImageResource(R.drawable.comm_phone_n);
        }
    }
}
