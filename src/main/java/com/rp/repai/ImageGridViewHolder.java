/*
 * Caches the image and badge views of one grid cell for ImageGridAdapter.
 */
package com.rp.repai;

import android.widget.ImageView;

class ImageGridViewHolder {
    final ImageGridAdapter adapter;
    ImageView imageView;
    ImageView badgeView;
    ImageGridViewHolder(ImageGridAdapter adapter)
    {
        this.adapter=adapter;
    }
}
