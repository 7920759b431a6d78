/*
 * Binds the activity's list of bill records to rows of the points list, reading activity.dataList
 * on every call so that a replaced list appears after notifyDataSetChanged. Rows are recycled
 * through a holder kept in the view tag. A date shows only on the first row of each run of equal
 * dates.
 */
package com.rp.repai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.bean.BillItem;

/**
 * 积分界面的数据适配类
 */
class JiFenAdapter extends BaseAdapter {
    final MyJiFenActivity activity;

    JiFenAdapter(MyJiFenActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (activity.dataList != null && activity.dataList.size() != 0) ? activity.dataList
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the BillItem; code that needs the record must read
        // activity.dataList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JiFenViewHolder holder = null;
        // A new row is inflated and its four views looked up once; the holder then rides on the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new JiFenViewHolder(this);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.my_jf_item, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.balanceText = (TextView) convertView.findViewById(R.id.balance_text);
            holder.descText = (TextView) convertView.findViewById(R.id.desc_text);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.picture_image);
            convertView.setTag(holder);
        } else {
            holder = (JiFenViewHolder) convertView.getTag();
        }
        BillItem item = (BillItem) activity.dataList.get(position);
        // 与上一条日期相同时隐藏日期
        if (position > 0) {
            // Compares with the previous record's date, so dates 5-1, 5-1, 5-2 show the date on
            // rows 0 and 2 only; every branch sets visibility because a recycled row may still be
            // GONE from earlier use.
            if (item.getDate().equals(((BillItem) activity.dataList.get(position - 1)).getDate())) {
                holder.dateText.setVisibility(View.GONE);
            } else {
                holder.dateText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.dateText.setVisibility(View.VISIBLE);
        }
        holder.dateText.setText(item.getDate());
        holder.balanceText.setText(item.getBalance() + "-" + item.getType());
        holder.descText.setText(item.getRpCoin() + item.getDescription());
        ImageLoader.getInstance().displayImage(item.getTypePic(),
                holder.pictureView);
        return convertView;
    }
}
