package com.umeng.analytics;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Stand-in for Umeng analytics: page counting does nothing; the online config is read from the
 * properties file that the system property "repai.umeng.config" names (no file: no values).
 */
public class MobclickAgent {

	private static final Properties config = new Properties();

	/**
	 * This records nothing, unlike Umeng's agent, which counts a page session; onPause likewise
	 * ends no session here.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Reloads the config file; a missing or unreadable file leaves no values.
	 */
	public static synchronized void updateOnlineConfig(Context context) {
		config.clear();
		String path = System.getProperty("repai.umeng.config");
		if (path == null || path.equals("")) {
			return;
		}
		try (InputStream in = new FileInputStream(path)) {
			config.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			config.clear();
		}
	}

	/**
	 * The value of key in the last loaded config, or "" when it has none.
	 */
	public static synchronized String getConfigParams(Context context, String key) {
		return config.getProperty(key, "");
	}
}
