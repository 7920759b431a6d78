/*
 * Listens for a broadcast about the user's info and asks the profile activity to reload it when
 * the broadcast's status extra reports success.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserInfoReceiver extends BroadcastReceiver {

	final WodeActivity activity;

	UserInfoReceiver(WodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String status = intent.getStringExtra("status");
		// Reloads only when the status extra is exactly "true"; a missing or other status is
		// ignored.
		if ((status != null) && (status.equals("true"))) {
			activity.refreshUserInfo();
		}
	}
}
