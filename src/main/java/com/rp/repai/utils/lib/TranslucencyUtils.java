package com.rp.repai.utils.lib;

import android.app.Activity;

import java.lang.reflect.Method;

public class TranslucencyUtils {
	/**
	 * Calls Activity's non-public convertToTranslucent through reflection with a null listener.
	 * Any failure is swallowed, and the activity stays as it was.
	 */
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

			Method declaredMethod = Activity.class.getDeclaredMethod(
					"convertToTranslucent", new Class[] { cls });
			declaredMethod.setAccessible(true);
			declaredMethod.invoke(activity, new Object[] { null });
		} catch (Throwable ignore) {
		}

	}
}
