/*
 * Handles the report dialog's cancel button and does nothing more: the AlertDialog closes itself
 * on a button click, and no report is sent.
 */
package com.rp.repai;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnClickListener {

	final GuShiListClickListener parent;

	ReportCancelListener(GuShiListClickListener guShiListClickListener) {
		parent = guShiListClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
