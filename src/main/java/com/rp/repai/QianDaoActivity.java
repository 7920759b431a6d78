/*
 * Shows the daily sign-in page: a header scaled to the screen width, a calendar for the current
 * month, today's date and the stored coin count. onCreate registers a broadcast receiver for the
 * sign-in action and builds the calendar. It then starts a task that fetches the sign-in record
 * list, and onDestroy unregisters the receiver. Tapping the sign button builds a timestamped,
 * signed request and hands it to a SignInTask unless signedToday is already set. The rules text
 * opens a dialog, and the coin count opens the coin detail page.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.task.SignInTask;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.utils.SignUtil;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.MyCalendar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QianDaoActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private RelativeLayout headerLayout;
	private ImageView headerImage;
	private TextView ruleButton;
	TextView signButton;
	private TextView dateText;
	TextView coinText;
	LinearLayout calendarContainer;
	int day = 0;
	ProgressBar loading;
	long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;
	/**
	 * Starts false each time the page is created; while it is true, the sign button only shows a
	 * reminder toast instead of sending a request.
	 */
	boolean signedToday = false;

	MyCalendar calendar;
	Date today;
	SimpleDateFormat fullDateFormat;
	SimpleDateFormat monthFormat;
	SimpleDateFormat dayFormat;

	private SignInCalendarTask calendarTask = null;
	String signedDays = "";

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiandao);

		// The receiver holds this activity and listens for the "repai_action_qiandao" broadcast;
		// it stays registered until onDestroy.
		signReceiver = new SignInReceiver(this);
		IntentFilter filter = new IntentFilter("repai_action_qiandao");
		registerReceiver(signReceiver, filter);

		// The three patterns format one date in different ways: the full year-month-day text, a
		// year-month prefix ending in a dash, and the two-digit day of the month.
		fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		monthFormat = new SimpleDateFormat("yyyy-MM-");
		dayFormat = new SimpleDateFormat("dd");

		this.findViewById(R.id.photo_back).setOnClickListener(
				new SignInPageBackListener(this));
		this.loading = (ProgressBar) this.findViewById(R.id.loading);
		calendarContainer = (LinearLayout) this.findViewById(R.id.calendar);
		headerLayout = (RelativeLayout) this.findViewById(R.id.qiandao_header);
		headerImage = (ImageView) this.findViewById(R.id.photo_close);
		ruleButton = (TextView) this.findViewById(R.id.qiandao_tips);
		signButton = (TextView) this.findViewById(R.id.qiandao_btn);
		dateText = (TextView) this.findViewById(R.id.qiandao_tv_date);
		coinText = (TextView) this.findViewById(R.id.qiandao_tv_coin);

		ViewGroup.LayoutParams param = headerLayout.getLayoutParams();
		// Keeps a 424:720 height-to-width ratio, so a 1080-pixel-wide screen gives 1080 * 424.0 /
		// 720 = 636 pixels. The double literal keeps the division exact until the final cast.
		param.height = (int) (ScreenUtils.screenWidth * 424.0 / 720);
		headerLayout.setLayoutParams(param);

		ViewGroup.LayoutParams param2 = headerImage.getLayoutParams();
		// Uses the same scaling at 416:640, so a 1080-pixel width gives 702 pixels.
		param2.height = (int) (ScreenUtils.screenWidth * 416.0 / 640);
		headerImage.setLayoutParams(param2);

		// Must run before the date text is set below, because it assigns today, which that line
		// formats.
		initCalendar();

		calendarTask = new SignInCalendarTask(this);
		// The request URL is the bill list base, then the app id, the literal "/access_token/" and
		// the current access token.
		calendarTask.execute(ApiConfig.billListUrl + ApiConfig.appoid
				+ "/access_token/" + ApiConfig.accessToken);

		dateText.setText("" + fullDateFormat.format(today));
		coinText.setText("X"
				+ PreferenceStore.instance.getCoin(QianDaoActivity.this));

		ruleButton.setOnClickListener(this);
		signButton.setOnClickListener(this);
		coinText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initCalendar() {
		LinearLayout.LayoutParams theCalendarLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		calendar = new MyCalendar(this);
		calendar.setLayoutParams(theCalendarLp);
		today = new Date();
		calendar.setTheDay(today);
		calendarContainer.addView(calendar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiandao_btn:
			if (!signedToday) {
				// Seconds since the epoch as a decimal string. The same value goes into both the
				// signed string and the URL, so the two must match.
				String time = (System.currentTimeMillis() / 1000) + "";
				// The signature input is a fixed prefix followed by the app secret, app id, access
				// token and timestamp, in that order; SignUtil.sign turns it into the sign
				// parameter.
				String string = "YOUR_SIGN_KEY" + ApiConfig.appSecret
						+ ApiConfig.appoid + ApiConfig.accessToken + time;
				String sign = SignUtil.sign(string);
				// signinUrl is filled by position with app id, timestamp, signature and token, so
				// its format specifiers must follow that order.
				String url = String.format(ApiConfig.signinUrl,
						ApiConfig.appoid, time, sign, ApiConfig.accessToken);

				new SignInTask(this).execute(url);
			} else {
				Toast.makeText(this, "明天记住要签到喔~！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.qiandao_tips:
			final Dialog dialog = new Dialog(QianDaoActivity.this,
					R.style.DialogStyle);
			dialog.setContentView(R.layout.dialog_qiandao_rule);
			// The close image is part of the dialog's layout, so it is looked up on the dialog and
			// not on the activity.
			final ImageView close = (ImageView) dialog
					.findViewById(R.id.photo_close);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
			close.setOnClickListener(new DismissDialogListener(this, dialog));
			break;
		case R.id.qiandao_tv_coin:
			Intent intent = new Intent(this, MyJiFenActivity.class);
			intent.putExtra("title", "热币明细");
			startActivity(intent);
			// The new page slides in from the left while this one stays still.
			overridePendingTransition(R.anim.pull_left_in, R.anim.slide_still);
			break;
		}
	}

	SignInReceiver signReceiver = null;

	@Override
	protected void onDestroy() {
		// Unregisters only when onCreate created a receiver, which matches the registration made
		// there.
		if (signReceiver != null) {
			unregisterReceiver(signReceiver);
		}
		super.onDestroy();
	}
}
