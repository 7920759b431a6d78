package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Weibo SDK's sign-out call (LogoutAPI), with no network: a valid session
 * signs out with the answer {"result":"true"}, any other fails.
 */
public class LogoutAPI {
	private final Oauth2AccessToken token;

	public LogoutAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void logout(RequestListener listener) {
		if (token != null && token.isSessionValid()) {
			listener.onComplete("{\"result\":\"true\"}");
		} else {
			listener.onWeiboException(new com.sina.weibo.sdk.exception.WeiboException("not signed in to Weibo"));
		}
	}
}
