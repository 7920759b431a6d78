/*
 * Broadcast receiver that finishes the WebViewActivity once a WEIXINZHIFU action reports status
 * "true". A missing type or status, another type or any other status leaves the page open.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rp.repai.utils.ActionType;

class WeixinPayReceiver extends BroadcastReceiver {

    final WebViewActivity activity;

    WeixinPayReceiver(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("status");
        ActionType type = (ActionType) intent.getSerializableExtra("type");
        if (type != null && type == ActionType.WEIXINZHIFU
                && status != null && status.equals("true")) {
            this.activity.finish();
        }

    }
}
