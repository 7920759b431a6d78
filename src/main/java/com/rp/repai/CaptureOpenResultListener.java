/*
 * Opens a scanned URL: it dismisses the dialog and starts WebViewActivity with the url, type 1 and
 * a fixed title as extras, sliding in from the left. Unlike the dismiss and copy listeners, it
 * does not restart scanning.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开网页的事件处理
 *
 */
class CaptureOpenResultListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;
    private final String url;

    CaptureOpenResultListener(MipcaActivityCapture activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", this.url);
        intent.putExtra("type", 1);
        intent.putExtra("title", "扫描结果");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
