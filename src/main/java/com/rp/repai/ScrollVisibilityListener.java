/*
 * Shows the fragment's back-to-top button only when the list comes to rest with its first visible
 * row past position 5, and hides it while flinging. It also prints each scroll state change.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AbsListView;

class ScrollVisibilityListener implements AbsListView.OnScrollListener {
	final MenuListFragment fragment;

    ScrollVisibilityListener(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onScroll (AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
	public void onScrollStateChanged (AbsListView view, int scrollState) {
        // A touch scroll leaves the button as it was, and only the idle and fling states change
        // it. The idle test is strictly greater than 5, so the button appears from first visible
        // position 6, while positions 0 to 5 hide it.
        switch (scrollState)
        {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 第一个可见项超过5时显示返回顶部按钮
                if (view.getFirstVisiblePosition() > 5)
                {
                    fragment.backToTop.setVisibility(View.VISIBLE);
                } else
                {
                    fragment.backToTop.setVisibility(View.GONE);
                }
                System.out.println("停止...");

                break;

            // 滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                System.out.println("正在滑动...");
                break;

            // 是当用户由于之前划动屏幕并抬起手指，滚动的惯性滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                System.out.println("开始滚动...");
                fragment.backToTop.setVisibility(View.GONE);
                break;

        }
    }
}
