package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.b.c;

/**
 * Stand-in for the Weibo SDK's request listener (net.g): a(String) gets the answer, a(c) the
 * failure.
 */
public interface g {
	void a(String response);

	void a(c e);
}
