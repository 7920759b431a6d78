/*
 * Dismisses the clicked dialog, then resumes camera preview and decoding through the activity's
 * capture handler, skipping the restart while that handler is null.
 */
package com.rp.repai;

import android.content.DialogInterface;

class CaptureCloseDialogListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    CaptureCloseDialogListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.captureHandler != null) {
            activity.captureHandler.restartPreviewAndDecode();
        }
    }
}
