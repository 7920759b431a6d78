package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's share message (api.h): a = text, b = image.
 */
public class h {
	public TextObject a;
	public ImageObject b;
}
