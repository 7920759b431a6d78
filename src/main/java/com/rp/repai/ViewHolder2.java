package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so findViewById runs only when a row is inflated.
 */
class ViewHolder2 {
    TextView dateText;
    TextView balanceText;
    TextView descText;
    ImageView pictureView;
    final JiFenAdapter owner;

    ViewHolder2(JiFenAdapter owner) {
        this.owner = owner;
    }
}
