package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's single sign-on handler (SsoHandler): there is no Weibo app to
 * sign in with, so authorize reports that failure; a sign-in answer that reaches the activity's
 * onActivityResult is handed to the listener by authorizeCallBack.
 */
public class SsoHandler {
	private final WeiboAuth auth;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		// This fails at once; the Weibo SDK's handler starts the Weibo app's sign-in, or its web
		// sign-in when the app is missing.
		listener.onWeiboException(new WeiboException("no Weibo app to sign in with (" + auth.appKey + ")"));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			listener.onComplete(data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		}
	}
}
