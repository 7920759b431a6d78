package com.rp.repai.utils;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.app.Application;

import backend.ShopTestRunner;

@RunWith(ShopTestRunner.class)
@Config(application = Application.class)
public class ApiConfigTest {

	// Plain java.net until HttpUtils and the task classes (LoginTask, UserInfoSyncTask) join the build.
	private static JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void loginThroughApiConfigReachesTheBackendAndItsTokenOpensTheUserInfo() throws Exception {
		String login = ApiConfig.regLoginUrl + "/appoid/device1/timestamp/1/token/sign/phone/13800000000/password/";
		assertEquals("false", get(login + "000000").getString("status"));
		String token = get(login + "123456").getString("rp_access_token");
		JSONObject info = get(ApiConfig.userInfoUrl + token);
		assertEquals("true", info.getString("is_login"));
		assertEquals("小红", info.getJSONObject("user_info").getString("rp_nick"));
		assertEquals("false", get(ApiConfig.userInfoUrl + "stale").getString("is_login"));
	}
}
