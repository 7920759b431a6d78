/*
 * Applies a successful sign-in to QianDaoActivity without reloading: it marks today as signed,
 * extends the streak, and refreshes the button, the calendar marks and the coin count.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rp.repai.utils.PreferenceStore;

class SignInReceiver extends BroadcastReceiver {
	
	final QianDaoActivity activity;

	SignInReceiver(QianDaoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.signedToday = true;
		this.activity.day++;
		// The next reward is the streak plus one, capped at 5: day 3 shows "明日签到+4" and day 5
		// shows "明日签到+5".
		this.activity.signButton.setText("明日签到+" + (this.activity.day > 4 ? 5 : this.activity.day + 1));
		this.activity.signedDays = "#" + this.activity.dayFormat.format(this.activity.today) + "#" + this.activity.signedDays;
		this.activity.calendar.setSignedDays(this.activity.signedDays);
        this.activity.coinText.setText("X" + PreferenceStore.instance.getCoin(activity));
	}
}
