/*
 * Shows the back-to-top button only when the records list comes to rest with its first visible row
 * past index 5, and hides it during a fling.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 记录界面滚动监听回调类
 */
class JiLuScrollListener implements OnScrollListener {
    final MyJiLuActivity activity;

    JiLuScrollListener(MyJiLuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Row 6 or later at the top shows the button; rows 0 through 5 hide it.
                if (view.getFirstVisiblePosition() > 5) {
                    activity.scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    activity.scrollTopButton.setVisibility(View.GONE);
                }
                System.out.println("停止...");
                break;
            // A finger drag leaves the button as it was; only idle and fling change it.
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                System.out.println("正在滑动...");
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                System.out.println("开始滚动...");
                activity.scrollTopButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Left empty: the button depends only on changes of scroll state, not on each scroll step.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
