/*
 * Dialog button handler for the scan screen: it dismisses the dialog and, if the activity's
 * capture handler exists, restarts preview and decoding.
 */
package com.rp.repai;

import android.content.DialogInterface;

/**
 * 结果识别取消的事件处理
 *
 */
class CaptureCancelListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    CaptureCancelListener(MipcaActivityCapture activity) {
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
