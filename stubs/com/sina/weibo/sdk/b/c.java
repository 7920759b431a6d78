package com.sina.weibo.sdk.b;

/**
 * Stand-in for the Weibo SDK's exception type (b.c as the callers name it).
 */
public class c extends RuntimeException {
	public c(String message) {
		super(message);
	}
}
