/*
 * Stores the zero-based index of the tapped choice in activity.sexIndex and sends nothing.
 * SexConfirmListener reads that index on confirm.
 */
package com.rp.repai;

import android.content.DialogInterface;

class SexChoiceListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    SexChoiceListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sexIndex = which;
    }
}
