package com.rp.repai;

import android.view.View;
import android.widget.ListView;

class ScrollToTopClickListener implements View.OnClickListener {
	
	final MyOrderActivity activity;

	ScrollToTopClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Jumps to the first row without animation, then hides the button because the list is back
		// at the top.
		ListView listView = (ListView) activity.listView.refreshableView;
		listView.setSelection(0);
		this.activity.scrollTopButton.setVisibility(View.GONE);
	}
}
