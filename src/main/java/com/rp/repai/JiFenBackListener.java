/*
 * Back button handler that closes the points screen with a slide from left to right.
 */
package com.rp.repai;

import android.view.View;

/**
 * 积分界面返回上一个界面的监听回调类
 */
class JiFenBackListener implements View.OnClickListener {
    final MyJiFenActivity activity;

    JiFenBackListener(MyJiFenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish() so this exit uses the given animations.
        activity.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }
}
