package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's "send message to WeChat" request, under the names the callers use:
 * a = transaction, c = message, d = scene (0 chat, 1 timeline).
 */
public class h extends BaseReq {
	public String a;
	public WXMediaMessage c;
	public int d;
}
