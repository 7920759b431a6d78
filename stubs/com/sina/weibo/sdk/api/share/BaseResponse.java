package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share answer (BaseResponse): errCode 0 done, 1 cancelled, 2 failed;
 * errMsg the message.
 */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
