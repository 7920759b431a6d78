/*
 * Remembers which report reason the user taps in the single-choice dialog.
 */
package com.rp.repai;

import android.content.DialogInterface;

class ReportChoiceListener implements
        DialogInterface.OnClickListener {
    final ShareMenuListener owner;

    ReportChoiceListener(ShareMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the zero-based index on the fragment, replacing any earlier pick.
        owner.owner.selectedPosition = which;
    }
}
