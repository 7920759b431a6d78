package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's sign-in listener (a.d): a(Bundle) gets the token values,
 * a(WeiboException) the failure, a() the cancel.
 */
public interface d {
	void a(Bundle values);

	void a(WeiboException e);

	void a();
}
