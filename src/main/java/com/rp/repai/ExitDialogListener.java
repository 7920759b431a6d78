/*
 * Handles a dialog button by dismissing the dialog and then killing this app's own process by its
 * pid, which ends every activity at once.
 */
package com.rp.repai;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
	final TabMainActivity activity;

	ExitDialogListener(TabMainActivity tabmainactivity) {
		super();
		this.activity = tabmainactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭对话框并结束进程
		dialog.dismiss();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
