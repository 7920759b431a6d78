/*
 * WebView download hook that never starts a download itself. Each onDownloadStart builds a
 * two-button AlertDialog. Its positive button gets a DownloadConfirmListener holding the URL, and
 * its negative button gets a DownloadCancelListener.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {
    final WebViewActivity activity;

    DownloadStartListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("\u786e\u5b9a\u8981\u4e0b\u8f7d\u5417?");
        builder.setTitle("\u4e0b\u8f7d\u63d0\u793a");
        // Only the url argument is kept; the user agent, content disposition, MIME type and length
        // are ignored.
        builder.setPositiveButton("\u786e\u5b9a", new DownloadConfirmListener(this, url));
        builder.setNegativeButton("\u53d6\u6d88", new DownloadCancelListener(this));
        builder.create().show();
    }
}
