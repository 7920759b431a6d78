/*
 * Loads, saves and clears one token through static calls on the same private preferences file.
 * Save and load must use the same three keys, and load falls back to "" and 0 for any key that is
 * missing.
 */
package com.rp.repai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博 Token 的保存、读取与清除：user id, token and expiry time in the private preferences file
 * "weibo_token".
 */
public class WeiboTokenStore {

	private static final String PREFS_NAME = "weibo_token";

	/**
	 * The stored session; with none stored, an empty one whose isSessionValid() is false (never null).
	 */
	public static Oauth2AccessToken loadSession(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return new Oauth2AccessToken(prefs.getString("uid", ""), prefs.getString("access_token", ""),
				prefs.getLong("expires_time", 0));
	}

	public static void saveSession(Context context, Oauth2AccessToken token) {
		// commit writes synchronously on the calling thread, and its success result is ignored.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.commit();
	}

	public static void clearSession(Context context) {
		// Removes every key, so the next loadSession returns the empty session.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
