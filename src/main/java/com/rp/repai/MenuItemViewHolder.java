/*
 * Holds the views of one grid row: three cells, each with a container, icon and label.
 * MenuGridAdapter uses it to rebind recycled rows without new lookups.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MenuItemViewHolder {
	LinearLayout cell0;
    ImageView icon0;
    TextView label0;
    LinearLayout cell1;
    ImageView icon1;
    TextView label1;
	LinearLayout cell2;
    ImageView icon2;
    TextView label2;

    final MenuGridAdapter adapter;

    MenuItemViewHolder(MenuGridAdapter adapter) {
        this.adapter = adapter;
    }
}
