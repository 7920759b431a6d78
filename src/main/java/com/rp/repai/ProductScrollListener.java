/*
 * Scroll listener for ProductFragment's list that drives the fragment's back-to-top and
 * layout-switch buttons together, so both are always shown or hidden as a pair. Only scroll-state
 * changes matter; onScroll has no body.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表滑动监听器，根据滑动状态显示或隐藏回到顶部按钮和显示模式切换按钮
 *
 */
class ProductScrollListener implements AbsListView.OnScrollListener {
	final ProductFragment fragment;

	ProductScrollListener(ProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * 按照滑动动作状态不同，进行的不同的操作
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops, both buttons show only if the first visible row is past 5 and hide
		// otherwise. A fling hides them, and touch scrolling leaves them as they are.
		switch (scrollState) {
		case SCROLL_STATE_IDLE:// 空闲状态
		{
			// 浏览过几个元素后才会显示
			if (view.getFirstVisiblePosition() > 5) {
				fragment.backToTopButton.setVisibility(View.VISIBLE);
				fragment.layoutSwitchButton.setVisibility(View.VISIBLE);
			} else {
				// 若无这一步则在开始使用ListView时就会显示该按钮
				fragment.backToTopButton.setVisibility(View.GONE);
				fragment.layoutSwitchButton.setVisibility(View.GONE);
			}
			// The println calls only log the state to standard output.
			System.out.println("停止...");
		}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:// 触摸后滚动
			System.out.println("正在滑动...");
			break;
		case SCROLL_STATE_FLING:// 触后滑动;
			System.out.println("开始滚动...");
			// Because a fling hides the buttons, they come back only when the list settles idle
			// past row 5.
			fragment.backToTopButton.setVisibility(View.GONE);
			fragment.layoutSwitchButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 滚动时调用此方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//firstVisibleItem：表示在当前屏幕显示的第一个listItem在整个listView里面的位置（下标从0开始）
		//visibleItemCount=可见列表项
		//totalItemCount：表示ListView的总的ListItem数
	}

}
