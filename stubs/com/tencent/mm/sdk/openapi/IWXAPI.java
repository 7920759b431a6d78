package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat API (share and pay): there is no WeChat app, so a request is only kept
 * (lastReq) and nothing answers; a pay request therefore stays unpaid.
 */
public class IWXAPI {

	public final String appId;
	public String registeredAppId;
	public BaseReq lastReq;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		registeredAppId = appId;
		return true;
	}

	/**
	 * This only keeps req and always answers true; the WeChat SDK hands the request on to the
	 * WeChat app.
	 */
	public boolean sendReq(BaseReq req) {
		lastReq = req;
		return true;
	}
}
