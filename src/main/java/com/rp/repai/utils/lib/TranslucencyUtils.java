/*
 * Turns an Activity translucent by reflection: it finds Activity's nested listener type, looks up
 * the non-public convertToTranslucent with one or two parameters by SDK level, and calls it. Any
 * failure is caught and ignored, leaving the activity as it was.
 */
package com.rp.repai.utils.lib;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucencyUtils {
	public static void makeTranslucent(Activity activity) {
		try {
			Class<?> cls = null;
			Class<?>[] declaredClasses = Activity.class.getDeclaredClasses();
			for (Class<?> curClass : declaredClasses) {
				if (curClass.getSimpleName().contains(
						"TranslucentConversionListener")) {
					cls = curClass;
				}

			}

			// From Android 5.0 the method also takes an ActivityOptions, passed as null too.
			Class<?>[] types = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new Class[] { cls, ActivityOptions.class } : new Class[] { cls };
			Method declaredMethod = Activity.class.getDeclaredMethod(
					"convertToTranslucent", types);
			declaredMethod.setAccessible(true);
			// An array of types.length nulls, so every argument is passed as null.
			declaredMethod.invoke(activity, new Object[types.length]);
		} catch (Throwable ignore) {
		}

	}
}
