/*
 * Click handler that finishes the capture activity and then applies a fade-in/fade-out transition
 * to the exit.
 */
package com.rp.repai;

import android.view.View;

class CaptureCloseListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    CaptureCloseListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
