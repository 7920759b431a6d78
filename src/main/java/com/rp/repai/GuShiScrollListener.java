/*
 * Drives the story list's back-to-top button from scroll state. When the list comes to rest with
 * its first visible row past index 5, the button appears. At rest nearer the top, and whenever a
 * fling starts, it is hidden. Touch scrolling leaves it unchanged.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class GuShiScrollListener implements OnScrollListener {

	final GuShiListActivity activity;
	

	GuShiScrollListener(GuShiListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 添加滚动到顶部
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到顶部
			if (view.getFirstVisiblePosition() > 5) {
				// With row 6 first visible the button shows; at row 5 it stays hidden.
				activity.backToTopButton.setVisibility(view.VISIBLE);
			} else {
				activity.backToTopButton.setVisibility(view.GONE);
			}
			System.out.println("停止...");
			break;
		// 滚动时
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			System.out.println("正在滑动...");
			break;
		// 滑动后，自己滑动
		case OnScrollListener.SCROLL_STATE_FLING:
			System.out.println("开始滚动...");
			activity.backToTopButton.setVisibility(View.GONE);
			break;
		}
	}

}
