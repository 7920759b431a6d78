/*
 * Shows the activity's indicator view on message 2000 and hides it on 2001.
 */
package com.rp.repai;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CropHandler extends Handler {

	final CropImageActivity activity;

	CropHandler(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000:
			this.activity.indicatorView.setVisibility(View.VISIBLE);
			break;
		case 2001:
			// Any pending 2000 is dropped first, so a show queued earlier cannot bring the
			// indicator back after this hide.
			this.activity.handler.removeMessages(2000);
			this.activity.indicatorView.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
}
