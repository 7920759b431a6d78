/*
 * Copies the stored scan result to the clipboard, shows a long confirmation toast, and restarts
 * preview and decoding when the capture handler exists. Unlike the other copy listeners here, it
 * never calls dismiss on the dialog.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 复制扫描结果到剪贴板（不关闭弹出框）
 *
 */
class CaptureCopyOnlyListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;
    private final String result;

    CaptureCopyOnlyListener(MipcaActivityCapture activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The content-package ClipboardManager dates from API 11, which the NewApi suppression
        // above covers.
        ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cbm.setText(result);
        Toast.makeText(activity, "结果复制成功~！请到需要的地方粘贴使用~！", Toast.LENGTH_LONG).show();
        if (activity.captureHandler != null) {
            activity.captureHandler.restartPreviewAndDecode();
        }
    }

}
