/*
 * On every change notice, queries the SMS inbox newest first, takes the first message body and
 * looks for a standalone four-digit run. A match is posted to the handler, so the EditText is only
 * touched from the handler's thread.
 */
package com.rp.repai.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：收到新短信时，取收件箱最新一条中的 4 位验证码填入输入框。
 */
public class SmsObserver extends ContentObserver {

	/**
	 * A digit on either side blocks a match, so "12345" yields nothing. In "order 7788 code 1234"
	 * the first run, 7788, is used.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

	private final Context context;
	private final Handler handler;
	private final EditText codeInput;

	public SmsObserver(Context context, Handler handler, EditText codeInput) {
		super(handler);
		this.context = context;
		this.handler = handler;
		this.codeInput = codeInput;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		String body = null;
		try {
			if (cursor.moveToFirst()) {
				body = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		if (body == null) {
			return;
		}
		final Matcher matcher = CODE.matcher(body);
		if (matcher.find()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					codeInput.setText(matcher.group());
				}
			});
		}
	}
}
