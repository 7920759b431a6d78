package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rp.repai.model.OrderProduct;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	final OrderGroupAdapter adapter;

	GoodsItemClickListener(OrderGroupAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Relies on GoodsAdapter.getItem returning the OrderProduct at that position; any other
		// adapter on this list would make the cast throw.
		OrderProduct item = (OrderProduct) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent(adapter.activity, WebViewActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("id", item.getItemId());
		intent.putExtra("url", item.getItemUrl());
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
}
