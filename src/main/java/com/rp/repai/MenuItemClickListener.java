/*
 * Handles a tap on one menu cell. An item with children opens ReXunListActivity, with the whole
 * item passed as the "rexun" extra. A leaf item shows a long toast and then opens
 * DetailListActivity, passing its cid, type 0 and its name as the title.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.MenuItem;
import com.rp.repai.utils.ActivityTransition;

class MenuItemClickListener implements View.OnClickListener {
	private MenuItem item;
	final MenuGridAdapter adapter;

    public MenuItemClickListener(MenuGridAdapter adapter, MenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
	public void onClick (View v) {
        // A null children list and an empty one are both treated as a leaf.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            Intent intent2 = new Intent(adapter.activity, ReXunListActivity.class);
            intent2.putExtra("rexun", item);
            ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
            adapter.activity.startActivity(intent2);
        } else {
            Toast.makeText(adapter.activity, "暂无此分类商品，敬请期待吧~~", Toast.LENGTH_LONG).show();
            Intent intent3 = new Intent(adapter.activity, DetailListActivity.class);
            intent3.putExtra("canshu", item.getCid());
            intent3.putExtra("type", 0);
            intent3.putExtra("title", item.getName());
            ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
            adapter.activity.startActivity(intent3);
        }

    }

}
