/*
 * Shows how much of a 100-unit limit is left as the user types, counting the text by its GBK byte
 * length.
 */
package com.rp.repai;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

class GuShiTextWatcher implements TextWatcher {
    final AddGuShiActivity activity;

    GuShiTextWatcher(AddGuShiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // 剩余字数按 GBK 字节数的一半计算
            int gbkLength = s.toString().getBytes("GBK").length;
            int allCount = 100;

            int left = allCount - gbkLength / 2;
            activity.remainingCountView.setText(left + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
