/*
 * Jumps the records list back to its first row and hides the button that was tapped.
 */
package com.rp.repai;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 记录界面滚动到顶部的回调类
 */
class JiLuScrollTopListener implements OnClickListener {
    final MyJiLuActivity activity;

    JiLuScrollTopListener(MyJiLuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 滑动到0的指定位置
        activity.listView.refreshableView.setSelection(0);
        // Hidden here because at row 0 the button has no use.
        activity.scrollTopButton.setVisibility(View.GONE);
    }
}
