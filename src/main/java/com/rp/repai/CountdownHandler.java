package com.rp.repai;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final ZhaoPassActivity activity;

	CountdownHandler(ZhaoPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 is sent by CountdownTimerTask on each tick.
		case 1:
			// While seconds remain, the button shows the countdown and is not clickable. At zero
			// it resets and the timer is cancelled.
			if (ZhaoPassActivity.countdownSeconds > 0) {
				activity.getCodeButton
						.setText(new StringBuilder(String.valueOf(ZhaoPassActivity.countdownSeconds))
								.append("秒后获取").toString());
				activity.getCodeButton.setBackgroundResource(R.drawable.yanzheng);
				activity.getCodeButton.setClickable(false);
			} else {
				activity.getCodeButton.setText("获取验证码");
				activity.getCodeButton.setBackgroundResource(R.drawable.yanzheng2);
				activity.getCodeButton.setClickable(true);
				activity.countdownTimer.cancel();
			}
			break;
		}
	}

}
