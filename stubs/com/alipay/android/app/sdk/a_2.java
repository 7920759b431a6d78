package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay SDK's pay call (a_2 as the callers name it): nothing is paid, so a(order)
 * answers "not paid" in Alipay's result format.
 */
public class a_2 {

	static final String UNPAID = "resultStatus={6001};memo={not paid: no Alipay in this build};result={}";

	public a_2(Activity activity, Handler handler) {
	}

	/** Pays order and answers with the result string. */
	public String a(String order) {
		return UNPAID;
	}
}
