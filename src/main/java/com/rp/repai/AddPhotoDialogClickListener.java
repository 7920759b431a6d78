/*
 * Click handler that dismisses the given dialog, then opens the image grid screen for a result
 * under request code 8. It passes as "count" how many photos and products are already selected.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class AddPhotoDialogClickListener implements View.OnClickListener {
	final AddGuShiActivity activity;
	private final AlertDialog dialog;

	AddPhotoDialogClickListener(AddGuShiActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		Intent intent = new Intent(activity, SPImageGridActivity.class);
		intent.putExtra("count",  activity.selection.getPhotos().size() + activity.selection.getProducts().size());
		activity.startActivityForResult(intent, 8);
	}
}
