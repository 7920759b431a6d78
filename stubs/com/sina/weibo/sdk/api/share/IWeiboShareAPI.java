package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's share API (IWeiboShareAPI): there is no Weibo app, so
 * isWeiboAppInstalled says it is missing (the callers then post through StatusesAPI) and
 * sendRequest hands nothing on.
 */
public class IWeiboShareAPI {
	public final String appKey;
	public boolean registered;

	IWeiboShareAPI(String appKey) {
		this.appKey = appKey;
	}

	/** Whether a Weibo app is there to share through. */
	public boolean isWeiboAppInstalled() {
		// This is always false here; the Weibo SDK checks whether the Weibo app is installed on
		// the device.
		return false;
	}

	/** Registers the app key with the Weibo app. */
	public boolean registerApp() {
		registered = isWeiboAppInstalled();
		return registered;
	}

	/** Hands a share answer (extras "errCode", "errMsg") in intent to handler. */
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || !intent.hasExtra("errCode")) {
			return false;
		}
		BaseResponse response = new BaseResponse();
		response.errCode = intent.getIntExtra("errCode", 2);
		response.errMsg = intent.getStringExtra("errMsg");
		handler.onResponse(response);
		return true;
	}

	/** Sends a share request to the Weibo app; false: there is none. */
	public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
		return false;
	}
}
