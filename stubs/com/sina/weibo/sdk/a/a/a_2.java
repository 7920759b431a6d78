package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.d;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's single sign-on handler (a.a.a_2 as the callers name it): there is
 * no Weibo app to sign in with, so a(d) reports that failure; a sign-in answer that reaches the
 * activity's onActivityResult is handed to the listener by a(int, int, Intent).
 */
public class a_2 {
	private final b auth;
	private d listener;

	public a_2(Activity activity, b auth) {
		this.auth = auth;
	}

	public void a(d listener) {
		this.listener = listener;
		listener.a(new WeiboException("no Weibo app to sign in with (" + auth.appKey + ")"));
	}

	public void a(int requestCode, int resultCode, Intent data) {
		if (listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			listener.a(data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.a();
		}
	}
}
