/*
 * Plain field holder for one JiFenAdapter row, with no logic of its own; owner keeps the adapter
 * that built it.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so findViewById runs only when a row is inflated.
 */
class JiFenViewHolder {
    TextView dateText;
    TextView balanceText;
    TextView descText;
    ImageView pictureView;
    final JiFenAdapter owner;

    JiFenViewHolder(JiFenAdapter owner) {
        this.owner = owner;
    }
}
