/*
 * Lays out the children of the selected top-level menu (activity.menuList at index activity.page)
 * as rows of three cells. Each cell has a name label, an icon loaded from ApiConfig.menuImageUrl
 * plus the child's cid and ".jpg", and a MenuItemClickListener. The adapter reads the activity's
 * fields on every call instead of keeping its own copy. So TabCheckedListener only has to change
 * page and call notifyDataSetChanged to show another menu.
 */
package com.rp.repai;

import com.rp.repai.utils.ApiConfig;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MenuGridAdapter extends BaseAdapter {
	final ReXunActivity activity;

    public MenuGridAdapter(ReXunActivity activity) {
        this.activity = activity;
    }

    @Override
	public int getCount () {
        // The row count is the child count divided by three, rounded up. For example, 7 children
        // give 7 / 3 + 1 = 3 rows, 6 give exactly 2, and 0 give 0.
        return activity.menuList.get(activity.page).getChildren().size() % 3 == 0 ? activity.menuList.get(activity.page).getChildren().size() / 3
                : activity.menuList.get(activity.page).getChildren().size() / 3 + 1;
    }

    @Override
	public Object getItem (int position) {
        // A row is represented by its first child, at index position * 3.
        return activity.menuList.get(activity.page).getChildren().get(position * 3);
    }

    @Override
	public long getItemId (int position) {
        return 0;
    }

    @Override
	public View getView (int position, View convertView, ViewGroup parent) {
        // 每行显示三个分类
        MenuItemViewHolder holder = null;

        // Views are inflated and looked up only once per row view. The holder is kept as the tag
        // and read back below for both new and recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rebi_cat_program, null);

            holder = new MenuItemViewHolder(this);
            holder.cell0 = (LinearLayout)convertView.findViewById(R.id.cat_item0);
            holder.icon0 = (ImageView)convertView.findViewById(R.id.cat_item0_icon);
            holder.label0 = (TextView)convertView.findViewById(R.id.cat_item0_label);
            holder.cell1 = (LinearLayout)convertView.findViewById(R.id.cat_item1);
            holder.icon1 = (ImageView)convertView.findViewById(R.id.cat_item1_icon);
            holder.label1 = (TextView)convertView.findViewById(R.id.cat_item1_label);
            holder.cell2 = (LinearLayout)convertView.findViewById(R.id.cat_item2);
            holder.icon2 = (ImageView)convertView.findViewById(R.id.cat_item2_icon);
            holder.label2 = (TextView)convertView.findViewById(R.id.cat_item2_label);

            convertView.setTag(holder);
        }
        holder = (MenuItemViewHolder)convertView.getTag();

        // Item 0
        holder.label0.setText(activity.menuList.get(activity.page).getChildren().get(position * 3).getName());
        // The first cell is always filled, because every row that getCount counts has at least one
        // child.
        ImageLoader.getInstance().displayImage(ApiConfig.menuImageUrl + activity.menuList.get(activity.page).getChildren().get(position * 3).getCid() + ".jpg", holder.icon0);
        // A new listener is set on every bind, so a recycled cell never keeps the item of the row
        // it showed before.
        holder.cell0.setOnClickListener(new MenuItemClickListener(this, activity.menuList.get(activity.page).getChildren().get(position * 3)));

        // Later cells show only when their index exists; otherwise they become INVISIBLE rather
        // than GONE, so they still take up their space in the row. With 7 children, row 2 shows
        // index 6 and hides the cells for 7 and 8.
        if (position * 3 + 1 < activity.menuList.get(activity.page).getChildren().size()) {
            // Item 1
            holder.cell1.setVisibility(View.VISIBLE);
            holder.label1.setText(activity.menuList.get(activity.page).getChildren().get(position * 3 + 1).getName());
            ImageLoader.getInstance().displayImage(ApiConfig.menuImageUrl + activity.menuList.get(activity.page).getChildren().get(position * 3 + 1).getCid() + ".jpg", holder.icon1);
            holder.cell1.setOnClickListener(new MenuItemClickListener(this, activity.menuList.get(activity.page).getChildren().get(position * 3 + 1)));
        } else {
            holder.cell1.setVisibility(View.INVISIBLE);
        }

        // Visibility is set in both branches because a recycled row may come from one where this
        // cell was hidden.
        if (position * 3 + 2 < activity.menuList.get(activity.page).getChildren().size()) {
            // Item 2
            holder.cell2.setVisibility(View.VISIBLE);
            holder.label2.setText(activity.menuList.get(activity.page).getChildren().get(position * 3 + 2).getName());
            ImageLoader.getInstance().displayImage(ApiConfig.menuImageUrl + activity.menuList.get(activity.page).getChildren().get(position * 3 + 2).getCid() + ".jpg", holder.icon2);
            holder.cell2.setOnClickListener(new MenuItemClickListener(this, activity.menuList.get(activity.page).getChildren().get(position * 3 + 2)));
        } else {
            holder.cell2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
