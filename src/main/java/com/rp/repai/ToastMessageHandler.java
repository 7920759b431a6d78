/*
 * Handler that turns a posted result string into a short toast. msg.obj must be a String, which
 * MessageParser wraps. Messages with what 1 or 2 show its getMessage text, and other what values
 * show nothing.
 */
package com.rp.repai;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rp.repai.pay.MessageParser;

class ToastMessageHandler extends Handler {
    final WebViewActivity activity;

    ToastMessageHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The parser is built before the switch, so it is created for every message, including
        // ignored ones.
        MessageParser parser = new MessageParser((String) msg.obj);
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, parser.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, parser.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
