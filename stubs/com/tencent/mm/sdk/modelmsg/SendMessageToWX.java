package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's "send message to WeChat" request (SendMessageToWX.Req): scene 0
 * chat, 1 timeline.
 */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
