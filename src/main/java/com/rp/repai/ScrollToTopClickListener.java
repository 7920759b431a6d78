/*
 * Jumps the order list's inner list view to its first row and hides the button, since the list is
 * now at the top.
 */
package com.rp.repai;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
	
	final MyOrderActivity activity;

	ScrollToTopClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.listView.refreshableView.setSelection(0);
		this.activity.scrollTopButton.setVisibility(View.GONE);
	}
}
