/*
 * Holds the four child views of one browse-history row so a recycled row can be refilled without
 * looking them up again.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

class BrowseHistoryViewHolder {
	
	final BrowseHistoryAdapter adapter;

	ImageView imageView;
	TextView nameView;
	TextView priceView;
	TextView viewCountView;

	BrowseHistoryViewHolder(BrowseHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
