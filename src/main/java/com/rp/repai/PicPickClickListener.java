/*
 * Closes the chooser dialog and opens TestPicActivity for a result with request code 5. It passes
 * as "count" the number of photos plus products already in the activity's selection.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class PicPickClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final AddGuShiActivity activity;

    PicPickClickListener(AddGuShiActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent2 = new Intent(activity,
                TestPicActivity.class);
        int count = activity.selection.getPhotos().size()
                + activity.selection.getProducts().size();

        intent2.putExtra("count", count);

        // The result comes back to AddGuShiActivity.onActivityResult with request code 5.
        activity.startActivityForResult(intent2, 5);
    }
}
