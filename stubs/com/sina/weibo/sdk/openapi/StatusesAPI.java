package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's post-a-status call (StatusesAPI), with no network:
 * with a valid session the post is kept in lastStatus and answered with its text as JSON; without
 * one it fails.
 */
public class StatusesAPI {
	public static String lastStatus;

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Posts text with an image at latitude lat, longitude lon. */
	public void upload(String text, Bitmap image, String lat, String lon, RequestListener listener) {
		if (token == null || !token.isSessionValid()) {
			listener.onWeiboException(new com.sina.weibo.sdk.exception.WeiboException("not signed in to Weibo"));
			return;
		}
		lastStatus = text;
		try {
			// The image is never sent or kept here, unlike the Weibo SDK, which uploads it
			// together with the text.
			listener.onComplete(new JSONObject().put("text", text).put("lat", lat).put("long", lon).toString());
		} catch (JSONException e) {
			listener.onWeiboException(new com.sina.weibo.sdk.exception.WeiboException(e.getMessage()));
		}
	}
}
