/*
 * Jumps the story list's inner list view to row 0 and hides the back-to-top button at once,
 * without waiting for a scroll-state change.
 */
package com.rp.repai;

import android.view.View;
import android.view.View.OnClickListener;

class GuShiScrollTopClickListener implements OnClickListener {
	final GuShiListActivity activity;

	GuShiScrollTopClickListener(GuShiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.refreshableView.setSelection(0);
		activity.backToTopButton.setVisibility(View.GONE);
	}
}
