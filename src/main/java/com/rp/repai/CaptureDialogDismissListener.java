/*
 * Dismisses the dialog and resumes scanning; restartPreviewAndDecode runs only when the activity's
 * capture handler is non-null, otherwise nothing restarts.
 */
package com.rp.repai;

import android.content.DialogInterface;

/**
 * 关闭弹出框
 *
 */
class CaptureDialogDismissListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    CaptureDialogDismissListener(MipcaActivityCapture activity) {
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
