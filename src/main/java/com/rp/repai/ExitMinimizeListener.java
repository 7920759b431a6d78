/*
 * Leaves for the home screen from a dialog button without finishing TabMainActivity, so the
 * activity is left in its task rather than destroyed.
 */
package com.rp.repai;

import android.content.DialogInterface;
import android.content.Intent;

class ExitMinimizeListener implements DialogInterface.OnClickListener {
	final TabMainActivity activity;

	ExitMinimizeListener(TabMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 最小化：关闭对话框，回到桌面，程序留在后台
		dialog.dismiss();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(home);
	}
}
