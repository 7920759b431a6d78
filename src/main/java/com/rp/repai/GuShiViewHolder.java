/*
 * Holds the child views of one story row. GuShiListAdapter fills every field when it inflates the
 * row and keeps the holder in the row's tag, so recycled rows skip findViewById.
 */
package com.rp.repai;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GuShiViewHolder {
    final GuShiListAdapter adapter;
    TextView contentView;
    TextView timeView;
    TextView placeView;
    TextView loveCountView;
    TextView commentView;
    TextView phoneView;
    ImageView avatarView;
    ImageView loveIcon;

    GridView photoGrid;
    LinearLayout loverContainer;
    GuShiViewHolder(GuShiListAdapter adapter)
    {
        this.adapter=adapter;
    }
}
