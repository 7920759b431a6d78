package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the thumbnail, check icon and title views of one grid cell.
 */
class ImageViewHolder2 {
    final ImageGridAdapter3 adapter;
    ImageViewHolder2(ImageGridAdapter3 adapter) {
        this.adapter = adapter;
    }

    ImageView thumbView;
    ImageView checkIcon;
    TextView titleView;
}
