/*
 * Jumps the detail list's inner list view to row 0 and hides the back-to-top button at once,
 * rather than waiting for the next scroll-state change.
 */
package com.rp.repai;

import android.view.View;
import android.view.View.OnClickListener;

// 详情列表回到顶部
class ScrollTopClickListener implements OnClickListener {
	final DetailListActivity activity;

	ScrollTopClickListener(DetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.refreshableView.setSelection(0);
		activity.backTopButton.setVisibility(View.GONE);
	}
}
