package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo SDK's share-answer listener (api.a.h).
 */
public interface h {
	void a(e response);
}
