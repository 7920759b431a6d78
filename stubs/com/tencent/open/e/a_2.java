package com.tencent.open.e;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.QQToken;

/**
 * Stand-in for the QQ SDK's chat-with-a-QQ-number call, under the name the callers use: there is
 * no QQ app, so the QQ number asked for is only kept in lastUin.
 */
public class a_2 {

	public static String lastUin;

	public a_2(Context context, QQToken token) {
	}

	/** Opens a chat with the QQ number uin; answers 0 (started). */
	public int a(Activity activity, String uin, String message) {
		lastUin = uin;
		return 0;
	}
}
