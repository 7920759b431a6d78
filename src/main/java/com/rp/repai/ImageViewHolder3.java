package com.rp.repai;

import android.widget.ImageView;

/**
 * Holds the image and overlay views of one grid cell.
 */
class ImageViewHolder3 {
	ImageView imageView;
	ImageView overlayView;
	final ImageGridAdapter4 adapter;

	ImageViewHolder3(ImageGridAdapter4 adapter) {
		this.adapter = adapter;
	}
}
