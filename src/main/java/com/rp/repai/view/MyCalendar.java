/*
 * Each setter stores its value and rebuilds the whole grid through showMonth: one header row of
 * weekday names, then six rows of seven cells. setTheDay has to run before any rebuild, because
 * showMonth starts from theDay.
 */
package com.rp.repai.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * The sign-in calendar: the month of the given day as a grid of weeks (Sunday first), today in red,
 * and the signed days on a red ground.
 */
public class MyCalendar extends LinearLayout {
	private static final String WEEKDAYS = "日一二三四五六";
	private Date theDay;
	// "#dd#" for each signed day of this month, e.g. "#07##06#"
	private String signedDays = "";

	public MyCalendar(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setTheDay(Date theDay) {
		this.theDay = theDay;
		showMonth();
	}

	public void setSignedDays(String signedDays) {
		this.signedDays = signedDays;
		showMonth();
	}

	private void showMonth() {
		removeAllViews();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theDay);
		// today is the day of the month of theDay, not the system date.
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// cells before the 1st
		int blank = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		LinearLayout row = null;
		// Cells -7 to -1 form the header row, and cells 0 to 41 cover six weeks, enough for any
		// month. In Java -7 % 7 is 0, so the header starts a row too.
		for (int cell = -7; cell < 42; cell++) {
			if (cell % 7 == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 12, 0, 12);
			int day = cell - blank + 1;
			if (cell < 0) {
				text.setText(WEEKDAYS.substring(cell + 7, cell + 8));
			} else if (day >= 1 && day <= days) {
				text.setText(String.valueOf(day));
				if (day == today) {
					text.setTextColor(0xffa90307);
				}
				// Days below 10 are looked up zero-padded, e.g. day 7 as "#07#", matching the
				// stored format.
				if (signedDays.contains((day < 10 ? "#0" : "#") + day + "#")) {
					text.setBackgroundColor(0xffa90307);
					text.setTextColor(0xffffffff);
				}
			}
			row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
