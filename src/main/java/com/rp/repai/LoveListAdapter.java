/*
 * Binds the activity's loves list to rows that show each entry's name and a rounded avatar.
 * getCount returns 0 for a null or empty list, so no rows are requested then. Rows reuse their
 * child views through a LoveListViewHolder stored as the view tag.
 */
package com.rp.repai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rp.repai.model.LoveEntry;

class LoveListAdapter extends BaseAdapter {
    final LoveListActivity activity;

    LoveListAdapter(LoveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.loves == null || activity.loves.size() == 0 ? 0 : activity.loves.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.loves.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoveListViewHolder holder;
        // A new row has its children looked up once and cached in the tag; a recycled row skips
        // inflation and findViewById.
        if (convertView == null) {
            holder = new LoveListViewHolder(this);
            convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lover_list_row, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.col3_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.col1_icon);
            convertView.setTag(holder);
        } else holder = (LoveListViewHolder) convertView.getTag();

        LoveEntry entry = (LoveEntry) activity.loves.get(position);
        holder.titleView.setText(entry.getName());
        // New display options are built for every row: the head drawable shows while loading and
        // the bitmap is drawn with a corner radius of 90.
        ImageLoader.getInstance().displayImage(entry.getAvatar(), holder.iconView, new DisplayImageOptions.Builder().showStubImage(R.drawable.head).displayer(new RoundedBitmapDisplayer(90)).build());

        return convertView;
    }
}
