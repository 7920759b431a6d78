/*
 * Keeps the grid cell's ImageView so AppGridAdapter can skip repeated lookups.
 */
package com.rp.repai;

import android.widget.ImageView;

class AppViewHolder {
    private final AppGridAdapter adapter;

    AppViewHolder(AppGridAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView image;
}
