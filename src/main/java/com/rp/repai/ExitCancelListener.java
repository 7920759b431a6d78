/*
 * Dialog button listener made with a TabMainActivity; it ignores which button fired, so it can
 * serve any button of that dialog.
 */
package com.rp.repai;

import android.content.DialogInterface;

class ExitCancelListener implements android.content.DialogInterface.OnClickListener {
	final TabMainActivity activity;

	ExitCancelListener(TabMainActivity tabmainactivity) {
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
