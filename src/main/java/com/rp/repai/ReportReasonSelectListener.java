/*
 * Records the report reason the user ticks, as an index, in the activity's selectedPosition for
 * ReportConfirmListener to read.
 */
package com.rp.repai;

import android.content.DialogInterface;

class ReportReasonSelectListener implements DialogInterface.OnClickListener {

	final GuShiListClickListener parent;

	ReportReasonSelectListener(GuShiListClickListener guShiListClickListener) {
		parent = guShiListClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.selectedPosition = which;

	}

}
