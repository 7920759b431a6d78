/*
 * Dismisses the AlertDialog it was built with when its view is clicked. The activity reference is
 * kept but not read here.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final AddGuShiActivity activity;
	private final AlertDialog dialog;

	DialogDismissListener(AddGuShiActivity addgushiactivity, AlertDialog alertdialog) {
		super();
		this.activity = addgushiactivity;
		this.dialog = alertdialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
