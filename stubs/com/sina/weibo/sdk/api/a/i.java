package com.sina.weibo.sdk.api.a;

import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's share API (api.a.i): there is no Weibo app, so a() says it is
 * missing (the callers then post through StatusesAPI) and a(k) hands nothing on.
 */
public class i {
	public final String appKey;
	public boolean registered;

	i(String appKey) {
		this.appKey = appKey;
	}

	/** Whether a Weibo app is there to share through. */
	public boolean a() {
		return false;
	}

	/** Registers the app key with the Weibo app. */
	public boolean b() {
		registered = a();
		return registered;
	}

	/** Hands a share answer (extras "errCode", "errMsg") in intent to handler. */
	public boolean a(Intent intent, h handler) {
		if (intent == null || !intent.hasExtra("errCode")) {
			return false;
		}
		e response = new e();
		response.b = intent.getIntExtra("errCode", 2);
		response.c = intent.getStringExtra("errMsg");
		handler.a(response);
		return true;
	}

	/** Sends a share request to the Weibo app; false: there is none. */
	public boolean a(k request) {
		return false;
	}
}
