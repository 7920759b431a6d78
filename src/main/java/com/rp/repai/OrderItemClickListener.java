/*
 * Opens UserOrderDetailsActivity when a row body is tapped, passing the id, status and time of the
 * order at the stored position.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

import com.rp.repai.model.OrderItem;

class OrderItemClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;  //订单列表
	private final int position;

	OrderItemClickListener(final OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is resolved against activity.orderList at click time, so it must still
		// index the same order if the list has been replaced since the row was bound.
		this.adapter.activity.startActivity(new Intent(this.adapter.activity, UserOrderDetailsActivity.class).putExtra("orderid", ((OrderItem) this.adapter.activity.orderList.get(this.position)).getOrderId()).putExtra("status", ((OrderItem) this.adapter.activity.orderList.get(this.position)).getStatus()).putExtra("time", ((OrderItem) this.adapter.activity.orderList.get(this.position)).getTime()));
		this.adapter.activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}
	
}
