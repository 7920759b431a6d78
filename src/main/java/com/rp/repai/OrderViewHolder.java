/*
 * Shared view holder for two order adapters. Each constructor records which adapter made it, and
 * each adapter fills its own group of fields below. priceView is the one field both groups use.
 */
package com.rp.repai;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views found once per inflated order row and kept in its tag: an order of the list
 * (OrderListAdapter) or a shop's group of one order (OrderGroupAdapter).
 */
class OrderViewHolder {
	final BaseAdapter adapter;
	// OrderListAdapter
	TextView orderNumberView, orderNameView, summaryView, statusButton, secondaryButton;
	ImageView productImage, statusIcon;
	LinearLayout itemLayout;
	// OrderGroupAdapter
	TextView orderIdView, nickView, statusView, logisticsButton;
	LinearLayout headerLayout;
	RelativeLayout bottomLayout;
	ListView goodsList;
	// both
	TextView priceView;

	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	OrderViewHolder(OrderGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
