/*
 * Timer task that, on each tick, posts message 1 to the activity's handler and then decrements the
 * shared static resend seconds.
 */
package com.rp.repai;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

	final ZhaoPassActivity activity;

	CountdownTimerTask(ZhaoPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
		ZhaoPassActivity.resendSeconds--;
	}

}
