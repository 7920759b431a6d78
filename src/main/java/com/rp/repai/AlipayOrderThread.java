/*
 * Runs a payment call off the UI thread and reports back through the activity's handler. run hands
 * the stored order string to the SDK object's a method, which gets the activity and its
 * payResultHandler. It then posts the returned string to that handler as a message with what 1.
 */
package com.rp.repai;

import android.os.Message;

class AlipayOrderThread extends Thread {
    private final String orderInfo;
    final WebViewActivity activity;

    AlipayOrderThread(WebViewActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        com.alipay.android.app.sdk.a_2 payment = new com.alipay.android.app.sdk.a_2(activity, this.activity.payResultHandler);
        String result = payment.a(this.orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this.activity.payResultHandler.sendMessage(msg);
    }
}
