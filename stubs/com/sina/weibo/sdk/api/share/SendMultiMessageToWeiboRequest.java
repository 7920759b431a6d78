package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share request (SendMultiMessageToWeiboRequest).
 */
public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public com.sina.weibo.sdk.api.WeiboMultiMessage multiMessage;
}
