package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo SDK's share answer (api.a.e): b = code (0 done, 1 cancelled, 2 failed),
 * c = message.
 */
public class e {
	public int b;
	public String c;
}
