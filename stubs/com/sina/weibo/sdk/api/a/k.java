package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo SDK's share request (api.a.k): a = transaction, b = message.
 */
public class k {
	public String a;
	public com.sina.weibo.sdk.api.h b;
}
