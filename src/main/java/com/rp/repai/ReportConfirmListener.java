/*
 * On the report dialog's confirm button, sends a report request for the story together with the
 * reason value chosen in the dialog.
 */
package com.rp.repai;

import android.content.DialogInterface;

import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;

class ReportConfirmListener implements DialogInterface.OnClickListener {

	final GuShiListClickListener parent;
	private final String[] values;

	ReportConfirmListener(GuShiListClickListener guShiListClickListener,
			String[] values) {
		parent = guShiListClickListener;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// values[selectedPosition] relies on ReportReasonSelectListener having stored the user's
		// pick, and that index must fall within the three entries of values.
		new ActionRequestTask(parent.activity, ActionType.JUBAO)
				.execute(new String[] { String.format(
						ApiConfig.storyReportDeleteUrl, parent.item.getStoryId(),
						ApiConfig.accessToken,
						values[parent.activity.selectedPosition]) });

	}

}
