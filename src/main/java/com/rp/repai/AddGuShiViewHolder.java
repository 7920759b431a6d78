/*
 * Made anew for each cell by AddGuShiGridAdapter.getView and set as that cell's tag.
 */
package com.rp.repai;

import android.widget.ImageView;

/**
 * Holds the image and overlay views of one grid cell.
 */
class AddGuShiViewHolder {
	ImageView imageView;
	ImageView overlayView;
	final AddGuShiGridAdapter adapter;

	AddGuShiViewHolder(AddGuShiGridAdapter adapter) {
		this.adapter = adapter;
	}
}
