/*
 * A plain holder with no behaviour: the adapter fills its three view fields for a cell and reads
 * them back when that cell is reused.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the thumbnail, check icon and title views of one grid cell.
 */
class SPImageViewHolder {
    final SPImageGridAdapter adapter;
    SPImageViewHolder(SPImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView thumbView;
    ImageView checkIcon;
    TextView titleView;
}
