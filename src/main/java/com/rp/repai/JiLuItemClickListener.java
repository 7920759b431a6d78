/*
 * Opens a tapped record in WebViewActivity with its title, id and item URL as extras plus a type
 * of 1, sliding the new screen in from the right.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rp.repai.model.ProductItem;

/**
 * 记录界面的item的点击回调类
 */
class JiLuItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    final MyJiLuActivity activity;

    JiLuItemClickListener(MyJiLuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        System.out.println("arg2=" + position);
        // The position counts rows in the list's own adapter, so the item is fetched from that
        // adapter rather than from the activity's list.
        Adapter adapter = parent.getAdapter();
        ProductItem item = (ProductItem) adapter.getItem(position);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("id", item.getId());
        intent.putExtra("url", item.getItemUrl());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
