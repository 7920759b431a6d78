package com.rp.repai;

import android.content.DialogInterface;

class DismissDialogListener2 implements android.content.DialogInterface.OnClickListener {
	final TabMainActivity activity;

	DismissDialogListener2(TabMainActivity tabmainactivity) {
		super();
		this.activity = tabmainactivity;
	}

	/**
	 * Only dismisses the dialog; the click triggers no other action.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消
		dialog.dismiss();
	}
}
