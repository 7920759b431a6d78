/*
 * Click handler that dismisses the dialog passed in at construction, whichever view was clicked.
 */
package com.rp.repai;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	final QianDaoActivity activity;
	private final Dialog dialog;
	
	DismissDialogListener(QianDaoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
