package com.tencent.open.wpa;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.QQToken;

/**
 * Stand-in for the QQ SDK's chat-with-a-QQ-number call (WPA): there is no QQ app, so the QQ
 * number asked for is only kept in lastUin.
 */
public class WPA {

	public static String lastUin;

	public WPA(Context context, QQToken token) {
	}

	/** Opens a chat with the QQ number uin; answers 0 (started). */
	public int startWPAConversation(Activity activity, String uin, String message) {
		lastUin = uin;
		return 0;
	}
}
