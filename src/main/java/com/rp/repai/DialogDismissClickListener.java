/*
 * Closes the AlertDialog passed to the constructor when the view it is attached to is clicked, and
 * changes no other state.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final AlertDialog dialog;
    DialogDismissClickListener(SettingActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
