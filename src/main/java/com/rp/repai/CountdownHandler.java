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
			// it resets, the timer is cancelled and the seconds go back to 30 for the next code.
			if (ZhaoPassActivity.resendSeconds > 0) {
				activity.sendCodeView
						.setText(new StringBuilder(String.valueOf(ZhaoPassActivity.resendSeconds))
								.append("秒后获取").toString());
				activity.sendCodeView.setBackgroundResource(R.drawable.yanzheng);
				activity.sendCodeView.setClickable(false);
			} else {
				activity.sendCodeView.setText("获取验证码");
				activity.sendCodeView.setBackgroundResource(R.drawable.yanzheng2);
				activity.sendCodeView.setClickable(true);
				activity.countdownTimer.cancel();
				ZhaoPassActivity.resendSeconds = 30;
			}
			break;
		}
	}

}
