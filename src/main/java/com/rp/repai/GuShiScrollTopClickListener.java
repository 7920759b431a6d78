package com.rp.repai;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

class GuShiScrollTopClickListener implements OnClickListener {
	final GuShiListActivity activity;

	GuShiScrollTopClickListener(GuShiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((ListView) activity.listView.refreshableView).setSelection(0);
		activity.backToTopButton.setVisibility(View.GONE);
	}
}
