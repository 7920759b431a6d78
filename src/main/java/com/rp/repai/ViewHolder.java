/*
 * A plain holder with no logic: the adapter fills every view field once after inflating a row and
 * reads them back when the row is reused.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a home product row (one or two products), found once per inflated row and kept in
 * its tag; the fields ending in 2 belong to the right product of a two-column row.
 */
class ViewHolder {
	/**
	 * The adapter that created this holder.
	 */
	final HomeProductAdapter adapter;
	RelativeLayout itemLayout, itemLayout2;
	ImageView image, image2, badge, badge2;
	TextView title, title2, price, price2, strikePrice, strikePrice2;
	TextView discount, discount2, upButton, upButton2, downButton, downButton2, tagText, tagText2;

	ViewHolder(HomeProductAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
