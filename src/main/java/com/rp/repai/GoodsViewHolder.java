/*
 * Keeps the views of one product row found on inflate, so a recycled row reuses them.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GoodsViewHolder {
	final GoodsAdapter adapter;
	TextView titleView = null;
	TextView infoView = null;
	ImageView image = null;
	LinearLayout layout=null;
	
	GoodsViewHolder(GoodsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
