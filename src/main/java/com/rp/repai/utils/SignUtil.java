/*
 * Static helpers with no shared state. They cover an MD5 hex digest, time and device facts, URL
 * encoding, a per-install id built from the digest, and bitmap conversions for sharing.
 */
package com.rp.repai.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 签名、设备信息与分享图片工具
 */
public class SignUtil {

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex digits (also safe as a file name).
	 */
	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The masks take the high and low nibble even of negative bytes, so byte -1 (0xff)
				// gives "ff" and byte 5 gives "05". Every byte makes exactly two digits, 32 in
				// all.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on every Java platform, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

	/** Unix time in seconds. */
	public static String getTimestamp() {
		// Integer division drops the milliseconds, e.g. 12345678 ms becomes "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package gives an empty string instead of an exception.
			return "";
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** "WIFI", "MOBILE", or "NONE" when nothing is connected. */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		// Any connected network other than Wi-Fi, Ethernet for example, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	public static String encode(String text) {
		try {
			// Uses form encoding: a space becomes "+", and non-ASCII text becomes UTF-8 percent
			// escapes.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * A new device id ("appoid"): 32 hex digits from the ANDROID_ID and a random UUID. The caller
	 * stores it, so it is made once per install.
	 */
	public static String generate(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The random UUID makes every call return a new id, even on the same device. A null
		// ANDROID_ID is concatenated as the text "null" rather than failing.
		return sign(androidId + UUID.randomUUID());
	}

	/** PNG bytes of the bitmap (a share thumbnail); recycles it when asked. */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			// Recycling waits until compress has written the bytes out.
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/** A unique transaction id for a share request. */
	public static String buildTransaction(String type) {
		return type + System.currentTimeMillis();
	}

	/** Re-encodes the bitmap as JPEG at the given quality and decodes it back; null stays null. */
	public static Bitmap compress(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] bytes = out.toByteArray();
		// The result is a new bitmap; the input is neither changed nor recycled.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
