/*
 * init copies the display's pixel width, height and density into statics. They read 0 until it
 * runs and are not updated afterwards.
 */
package com.rp.repai.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）与密度，TabMainActivity 启动时由 init 填入。
 */
public class ScreenUtils {

	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;
	}
}
