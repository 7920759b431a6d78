/*
 * Back button handler that closes the records screen with a slide from left to right.
 */
package com.rp.repai;

import android.view.View;

/**
 * 记录界面返回上一个界面的监听回调类
 */
class JiLuBackListener implements View.OnClickListener {
    final MyJiLuActivity activity;

    JiLuBackListener(MyJiLuActivity activity) {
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
