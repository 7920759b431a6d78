/*
 * Caches the image, check mark and text views of one album grid cell; ImageItemClickListener
 * updates check and text when the selection changes.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

 class ImageViewHolder {

	ImageView image;
	ImageView check;
	TextView text;
    final AlbumImageAdapter adapter;

	ImageViewHolder(AlbumImageAdapter adapter) {
		this.adapter = adapter;
	}
}
