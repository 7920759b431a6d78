/*
 * Switches the fragment between one and two columns, then asks MainActivity, set in onAttach, to
 * refresh the pages next to this position.
 */
package com.rp.repai;

import android.view.View;

/**
 * 用于监视ItemList列表的显示模式切换按钮的单击事件，当单击时就会将列表的显示模式进行切换操作
 *
 */
class ViewModeClickListener implements View.OnClickListener {

	final ProductFragment fragment;

	ViewModeClickListener(ProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * 点击布局显示模式切换按钮时的动作
	 */
	@Override
	public void onClick(View v) {
		fragment.toggleListMode();
		fragment.mainActivity.refreshNeighborPages(fragment.position);
	}
}
