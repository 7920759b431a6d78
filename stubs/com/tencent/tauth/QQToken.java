package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's session token (only the app id: nobody signs in to QQ here).
 */
public class QQToken {
	public final String appId;

	QQToken(String appId) {
		this.appId = appId;
	}
}
