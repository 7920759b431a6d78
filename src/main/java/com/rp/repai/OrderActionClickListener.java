/*
 * Dispatches a tap on an order row's button by the button's current text, which OrderListAdapter
 * sets from the order status. "付款" opens the payment page in WebViewActivity with the order id and
 * access token. "确认收货", "删除订单" and "取消订单" each send one request through ActionRequestTask with the
 * id and token in the URL path. "提醒发货" only shows a toast, and any other label, such as "详情" or
 * "查询物流", opens UserOrderDetailsActivity with the order's id, status and time.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.model.OrderItem;
import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;

class OrderActionClickListener implements View.OnClickListener{

	final OrderListAdapter adapter;
	private OrderItem order;
	
	//根据按钮文字执行具体操作（付款、确认收货、删除、取消等）
	public OrderActionClickListener(OrderListAdapter adapter, OrderItem order) {
		this.adapter = adapter;
		this.order = order;
	}
	
	@Override
	public void onClick(View v) {
		if(((TextView)v).getText().equals("付款")){
			Intent intent = new Intent(this.adapter.activity, WebViewActivity.class);
        	intent.putExtra("title", "付款");
        	intent.putExtra("type", 1);
        	intent.putExtra("url", ApiConfig.payOrderUrl + order.getOrderId() + "?appkey=YOUR_APP_KEY&access_token=" + ApiConfig.accessToken);
        	this.adapter.activity.startActivity(intent);
        	this.adapter.activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}else if(((TextView)v).getText().equals("确认收货")){
			// Each request is tagged ActionType.ORDER; OrderRefreshReceiver reloads the list only
			// for broadcasts carrying that type together with status "true".
			new ActionRequestTask(this.adapter.activity, ActionType.ORDER).execute(new String[]{ApiConfig.orderReceiptUrl + this.order.getOrderId() + "/access_token/" + ApiConfig.accessToken});
		}else if(((TextView)v).getText().equals("提醒发货")){
			Toast.makeText(this.adapter.activity, "提醒成功~！", Toast.LENGTH_SHORT).show();
		}else if(((TextView)v).getText().equals("删除订单")){
			new ActionRequestTask(this.adapter.activity, ActionType.ORDER).execute(new String[]{ApiConfig.orderDeleteUrl + this.order.getOrderId() + "/access_token/" + ApiConfig.accessToken});
		}else if(((TextView)v).getText().equals("取消订单")){
			new ActionRequestTask(this.adapter.activity, ActionType.ORDER).execute(new String[]{ApiConfig.orderCancelUrl + this.order.getOrderId() + "/access_token/" + ApiConfig.accessToken});
		}else{
			this.adapter.activity.startActivity(new Intent(this.adapter.activity, UserOrderDetailsActivity.class).putExtra("orderid", this.order.getOrderId()).putExtra("status", this.order.getStatus()).putExtra("time", this.order.getTime()));
			this.adapter.activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}
	}
	
}
