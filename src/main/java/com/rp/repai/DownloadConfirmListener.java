/*
 * Positive-button handler for the download dialog. It dismisses the dialog and opens the captured
 * URL with an ACTION_VIEW intent, so another app handles the download. Then it finishes the owning
 * WebViewActivity.
 */
package com.rp.repai;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadStartListener downloadListener;
    private final String downloadUrl;

    DownloadConfirmListener(DownloadStartListener downloadStartListener, String url) {
        this.downloadListener = downloadStartListener;
        this.downloadUrl = url;

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        Uri uri = Uri.parse(this.downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        downloadListener.activity.startActivity(intent);
        // Reached only if startActivity returned without throwing, so the web screen closes once
        // the URL has been handed off.
        downloadListener.activity.finish();
    }

}
