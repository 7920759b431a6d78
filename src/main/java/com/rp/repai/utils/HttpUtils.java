/*
 * Offers a connectivity check and one blocking request routine. httpGet just calls httpPost with a
 * null form, so GET and POST share the timeouts, redirect setting, body reading and cleanup.
 */
package com.rp.repai.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态与 HTTP GET/POST
 */
public class HttpUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network this is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * GET the url and return the body as UTF-8 text. An I/O error or an error status (4xx/5xx)
	 * throws IOException.
	 */
	public static String httpGet(String url) throws IOException {
		return httpPost(url, null);
	}

	/**
	 * POST the form (application/x-www-form-urlencoded, e.g. "password=123456") to the url and
	 * return the body as httpGet does; a null form makes it a GET.
	 */
	public static String httpPost(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Allows 10 s to connect and 20 s between reads; either timeout surfaces as an IOException
		// from this method.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setInstanceFollowRedirects(true);
		try {
			if (form != null) {
				// Enabling output and writing a body turns the connection's default GET into a
				// POST.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.getOutputStream().write(form.getBytes("UTF-8"));
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Runs after the inner finally has closed the stream, whether the request succeeded or
			// threw.
			connection.disconnect();
		}
	}
}
