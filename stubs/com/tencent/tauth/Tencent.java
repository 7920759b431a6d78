package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK (share to QQ and Qzone): there is no QQ app, so a share is only kept
 * (lastShare, lastQzoneShare) and reported complete to its listener at once.
 */
public class Tencent {

	private QQToken token;
	public Bundle lastShare;
	public Bundle lastQzoneShare;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Starts over with appId. */
	public void init(Context context, String appId) {
		token = new QQToken(appId);
		lastShare = null;
		lastQzoneShare = null;
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Share to QQ. */
	public void shareToQQ(Context context, Bundle params, IUiListener listener) {
		lastShare = params;
		// The QQ SDK instead opens QQ and calls the listener only once QQ answers.
		listener.onComplete(params);
	}

	/** Share to Qzone. */
	public void shareToQzone(Context context, Bundle params, IUiListener listener) {
		lastQzoneShare = params;
		listener.onComplete(params);
	}

	/** Shares answer at once, so no result is ever pending here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
