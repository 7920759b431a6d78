/*
 * Handles the back-to-top button by jumping the list to its first row and then hiding the button
 * itself.
 */
package com.rp.repai;

import android.view.View;

/**
 * 回到顶部按钮的点击监听器
 */
class ScrollToTopListener implements View.OnClickListener {

	final ProductFragment fragment;

	ScrollToTopListener(ProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.listView.refreshableView.setSelection(0);
		fragment.backToTopButton.setVisibility(View.GONE);
	}
}
