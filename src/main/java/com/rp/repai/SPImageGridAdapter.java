/*
 * Feeds SPImageGridActivity's grid from activity.imageList, and marks a cell selected whenever its
 * id is a key of activity.paramMap. getView reuses cells through SPImageViewHolder and starts the
 * thumbnail load. It then writes the item's selected flag from paramMap, draws the check icon and
 * title background to match, and installs an ImageToggleListener for taps. The adapter holds no
 * data of its own, so each redraw shows the activity's current list and map.
 */
package com.rp.repai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.ProductImage;

/**
 * Grid of ProductImage thumbnails from activity.imageList; a null list shows no cells.
 */
class SPImageGridAdapter extends BaseAdapter {
    final SPImageGridActivity activity;

    SPImageGridAdapter(SPImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageList != null ? activity.imageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null; getView reads the item directly from activity.imageList
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        final SPImageViewHolder holder;
        // Each cell is inflated once; the holder stored as its tag is reused when the cell is
        // recycled.
        if (convertView == null) {
            holder = new SPImageViewHolder(this);
            convertView = View.inflate(activity, R.layout.grid_item_sp,
                    null);
            holder.thumbView = (ImageView) convertView
                    .findViewById(R.id.item_image);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.check_icon);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (SPImageViewHolder) convertView.getTag();
        }

        ProductImage item = (ProductImage) activity.imageList.get(position);

        // The URL is kept as the thumbnail's tag, which records which picture this view was last
        // bound to.
        holder.thumbView.setTag(item.getPicUrl());
        ImageLoader.getInstance().displayImage(item.getPicUrl(),
                holder.thumbView);

        // paramMap decides selection. selected is recomputed on every bind, so a recycled cell
        // never keeps another item's check mark.
        if(activity.paramMap.containsKey(item.getId())){
            item.selected = true;
        } else {
            item.selected = false;
        }

        if (item.selected) {
            holder.checkIcon.setImageResource(R.drawable.image_checked);
            holder.titleView.setBackgroundResource(R.drawable.title_background);
        } else {
            // Resource 0 clears the check icon.
            holder.checkIcon.setImageResource(0);
            holder.titleView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        // A new listener per bind ties the click to this position, item and holder.
        holder.thumbView.setOnClickListener(new ImageToggleListener(this, position, item, holder));
        return convertView;
    }
}
