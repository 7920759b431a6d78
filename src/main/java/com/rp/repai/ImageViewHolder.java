package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

 /**
  * Holds the three views of one grid cell and is stored as the cell's tag.
  */
 class ImageViewHolder {

	ImageView image;
	ImageView check;
	TextView text;
    final ImageGridAdapter2 adapter;

	ImageViewHolder(ImageGridAdapter2 imageGridAdapter2) {
		adapter = imageGridAdapter2;
	}
}
