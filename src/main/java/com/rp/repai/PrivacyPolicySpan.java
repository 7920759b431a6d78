/*
 * Clickable span on the login screen that opens ApiConfig.agreementUrl in WebViewActivity with
 * type 1 and a fixed title, sliding the page in from the left.
 */
package com.rp.repai;

import com.rp.repai.utils.ApiConfig;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 隐私政策
 *
 */
class PrivacyPolicySpan extends ClickableSpan {
    final LoginActivity activity;

    PrivacyPolicySpan(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", ApiConfig.agreementUrl);
        intent.putExtra("type", 1);
        intent.putExtra("title", "个人信息保护政策");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
