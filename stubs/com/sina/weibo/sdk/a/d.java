package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.b.c;

/**
 * Stand-in for the Weibo SDK's sign-in listener (a.d): a(Bundle) gets the token values, a(c) the
 * failure, a() the cancel.
 */
public interface d {
	void a(Bundle values);

	void a(c e);

	void a();
}
