/*
 * Shows MyOrderActivity's scroll-to-top button only when scrolling comes to rest past the sixth
 * row, and hides it while the list is flung.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AbsListView;

class OrderScrollListener implements AbsListView.OnScrollListener {
	
	final MyOrderActivity activity;

	OrderScrollListener(MyOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  //用户在手指离开屏幕之前，由于用力的滑了一下，视图能依靠惯性继续滑动
			System.out.println("开始滚动...");
			this.activity.scrollTopButton.setVisibility(View.GONE);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //停止滚动时
			// getFirstVisiblePosition is zero-based, so the button appears once index 6 or later
			// is at the top; a first position of 5 keeps it hidden.
			if(view.getFirstVisiblePosition() > 5){   //滚动超过5项时显示按钮
				this.activity.scrollTopButton.setVisibility(View.VISIBLE);
			}else{
				this.activity.scrollTopButton.setVisibility(View.GONE);
			}
			System.out.println("停止...");
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //触摸后滚动
			System.out.println("正在滑动...");
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
