package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share-answer listener (IWeiboHandler.Response).
 */
public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
