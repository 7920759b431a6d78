/*
 * Handles a copy button: it dismisses the dialog, puts the result text given at construction on
 * the clipboard, confirms with a long toast, then resumes scanning through the capture handler.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 内容复制
 *
 */
class CaptureCopyResultListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;
    private final String result;

    CaptureCopyResultListener(MipcaActivityCapture context, String result) {
        this.activity = context;
        this.result = result;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cbm.setText(result);
        Toast.makeText(activity, "结果复制成功~！请到需要的地方粘贴使用~！", Toast.LENGTH_LONG).show();
        // With no capture handler set, the restart is skipped and scanning is not resumed here.
        if (activity.captureHandler != null) {
            activity.captureHandler.restartPreviewAndDecode();
        }
    }
}
