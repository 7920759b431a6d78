/*
 * Holds the image and mask views of one grid cell so recycled cells skip findViewById.
 */
package com.rp.repai;

import android.widget.ImageView;

class PhotoViewHolder {
	final PhotoGridAdapter adapter;
	ImageView imageView;
	ImageView maskView;

	PhotoViewHolder(final PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
}
