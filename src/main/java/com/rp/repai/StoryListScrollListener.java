/*
 * Shows the fragment's back-to-top view only when scrolling stops past the first rows, and hides
 * it while the list flings.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AbsListView;

class StoryListScrollListener implements AbsListView.OnScrollListener {
	final GuShiListFragment activity;

	StoryListScrollListener(GuShiListFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView arg0,
			int firstVisiableItem, int visiableItemCount, int allItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Visible once the first shown row is index 6 or later.
			if (view.getFirstVisiblePosition() > 5) {
				activity.backToTopView.setVisibility(View.VISIBLE);
			} else {
				activity.backToTopView.setVisibility(View.GONE);
			}
			System.out.println("停止...");
			break;
		// 正在滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			System.out.println("正在滑动...");
			break;
		// 是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			System.out.println("开始滚动...");
			// Touch scrolling leaves the view as it was; only a fling hides it.
			activity.backToTopView.setVisibility(View.GONE);
			break;
		}
	}
}
