/*
 * Negative-button handler for the download confirmation dialog; it only dismisses the dialog and
 * never reads the stored DownloadStartListener.
 */
package com.rp.repai;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadStartListener downloadListener;

    DownloadCancelListener(DownloadStartListener downloadStartListener) {
        this.downloadListener = downloadStartListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

}
