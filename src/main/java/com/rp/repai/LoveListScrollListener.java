/*
 * Shows or hides the back-to-top button by scroll state: a fling hides it, and when scrolling
 * stops it appears only if the first visible row is past index 5. Touch scrolling leaves it as is;
 * onScroll does nothing.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AbsListView;

class LoveListScrollListener implements AbsListView.OnScrollListener {
    final LoveListActivity activity;

    LoveListScrollListener(LoveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

	@Override
    public void onScrollStateChanged(AbsListView listView, int state) {
        switch (state) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                System.out.println("开始滚动...");
                activity.backToTopButton.setVisibility(View.GONE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Example: stopping with row 6 as the first visible row shows the button; stopping
                // at row 5 hides it.
                if (listView.getFirstVisiblePosition() > 5) {
                    activity.backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    activity.backToTopButton.setVisibility(View.GONE);
                }
                System.out.println("停止...");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                System.out.println("正在滑动...");
                break;
        }
    }
}
