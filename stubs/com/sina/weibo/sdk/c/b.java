package com.sina.weibo.sdk.c;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Weibo SDK's sign-out call (c.b as the callers name it), with no network: a
 * valid session signs out with the answer {"result":"true"}, any other fails.
 */
public class b {
	private final a_2 token;

	public b(a_2 token) {
		this.token = token;
	}

	public void a(RequestListener listener) {
		if (token != null && token.a()) {
			listener.onComplete("{\"result\":\"true\"}");
		} else {
			listener.onWeiboException(new com.sina.weibo.sdk.exception.WeiboException("not signed in to Weibo"));
		}
	}
}
