/*
 * Click handler for a dialog's cancel button; it does nothing itself, and the dialog closes on its
 * own.
 */
package com.rp.repai;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final ShareMenuListener owner;

    CancelListener(ShareMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
