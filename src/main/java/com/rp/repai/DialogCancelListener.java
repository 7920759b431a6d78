/*
 * Does nothing on click, so pressing this button only triggers the dialog's built-in dismissal.
 */
package com.rp.repai;

import android.content.DialogInterface;

class DialogCancelListener  implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    DialogCancelListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
