/*
 * Close button handler that finishes MyGuShiAcivity and applies a fade-in/fade-out exit
 * transition.
 */
package com.rp.repai;

import android.view.View;

class MyGuShiCloseListener implements View.OnClickListener {
    final MyGuShiAcivity activity;

    MyGuShiCloseListener(MyGuShiAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
