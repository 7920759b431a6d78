/*
 * Caches one row's name TextView and avatar ImageView so recycled rows skip findViewById.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

class LoveListViewHolder {
    final LoveListAdapter adapter;
    TextView titleView;
    ImageView iconView;

    LoveListViewHolder(LoveListAdapter adapter) {
        this.adapter = adapter;
    }
}
