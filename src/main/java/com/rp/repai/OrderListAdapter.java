/*
 * Binds MyOrderActivity's orderList to order rows. getCount reports zero for a null or empty list.
 * getView inflates order_list_item once per row view and caches its children in an OrderViewHolder
 * tag. On every call it fills the order number, name, item count, price and image, and styles the
 * two buttons from the order's status string. Each bind attaches fresh OrderItemClickListener and
 * OrderActionClickListener instances, so a recycled row acts on the order it now shows.
 */
package com.rp.repai;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.OrderItem;

class OrderListAdapter extends BaseAdapter {

	final MyOrderActivity activity;

	OrderListAdapter(MyOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		int count = 0;
		// The null guard lets the list view be attached before the first page has loaded.
		if(this.activity.orderList != null && this.activity.orderList.size() != 0){
			count = this.activity.orderList.size();
		}
		return count;
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		final OrderViewHolder holder;
		// New row view: inflate once, look up the children and keep them in the tag for later
		// recycling.
		if (v == null){
			holder = new OrderViewHolder(this);
			v = ((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(R.layout.order_list_item, null);
			holder.orderNumberView = (TextView)v.findViewById(R.id.orderNumberTextView); 
			holder.orderNameView = (TextView)v.findViewById(R.id.timeTextView);
			holder.summaryView = (TextView)v.findViewById(R.id.summaryTextView);
			holder.statusButton = (TextView)v.findViewById(R.id.statusButton);
			holder.priceView = (TextView) v.findViewById(R.id.priceTextView);
			holder.secondaryButton = (TextView) v.findViewById(R.id.secondaryButton);
			holder.productImage = (ImageView)v.findViewById(R.id.productImage);
			holder.statusIcon = (ImageView)v.findViewById(R.id.statusIcon);
			holder.itemLayout = (LinearLayout)v.findViewById(R.id.itemLayout);
			// Every row container gets the layout params object held by the activity.
			holder.itemLayout.setLayoutParams(this.activity.itemLayoutParams);
			v.setTag(holder);
		}else{
			holder = (OrderViewHolder)v.getTag();
		}
		
		holder.orderNumberView.setText("订单号 " + ((OrderItem) this.activity.orderList.get(position)).getOrderId());
		holder.orderNameView.setText(((OrderItem) this.activity.orderList.get(position)).getName());
		
		String money = ((OrderItem) this.activity.orderList.get(position)).getPrice();
		String count = ((OrderItem) this.activity.orderList.get(position)).getItemsCount();
		String time = ((OrderItem) this.activity.orderList.get(position)).getTime();
		SpannableStringBuilder ssb=new SpannableStringBuilder("总计"+count+"件(含运费):" + "￥" + money + "\n" + time);
		ssb.setSpan(new ForegroundColorSpan(Color.RED),count.length() + 9, count.length() + money.length() + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
		holder.summaryView.setText("总计"+count+"件商品");
		holder.priceView.setText("￥" + money);
		
		ImageLoader.getInstance().displayImage(((OrderItem) this.activity.orderList.get(position)).getPicUrl(), holder.productImage);
		// A new listener is created on each bind because a recycled view may have shown another
		// position before.
		holder.itemLayout.setOnClickListener(new OrderItemClickListener(this, position));
		
		//订单状态：待付款、待确认、待发货、待收货、已收货、已取消、已完成
		if(((OrderItem) this.activity.orderList.get(position)).getStatus().equals("待付款")){
			// Unpaid: the primary button opens payment and the secondary one cancels the order.
			holder.statusButton.setText("付款");
			holder.statusButton.setBackgroundResource(R.drawable.blue_button);
			holder.statusButton.setTextColor(Color.parseColor("#DE4D4D"));
			holder.statusIcon.setImageResource(R.drawable.waiting_for_payment_button);   //待付款
			holder.secondaryButton.setText("取消订单");
			holder.secondaryButton.setVisibility(View.VISIBLE);
		}else if(((OrderItem) this.activity.orderList.get(position)).getStatus().equals("已取消")){
			// Cancelled orders can only be deleted, so the secondary button is hidden.
			holder.statusButton.setText("删除订单");
			holder.statusButton.setBackgroundResource(R.drawable.white_button);
			holder.statusButton.setTextColor(Color.parseColor("#A9A9A9"));
			holder.statusIcon.setImageResource(R.drawable.removed);   //已取消  (已关闭)
			holder.secondaryButton.setVisibility(View.GONE);
		}else if(((OrderItem) this.activity.orderList.get(position)).getStatus().equals("待确认")){
			// "详情" matches no action label, so a click falls through to the details screen.
			holder.statusButton.setText("详情");
			holder.statusButton.setBackgroundResource(R.drawable.white_button);
			holder.statusButton.setTextColor(Color.parseColor("#A9A9A9"));
			holder.statusIcon.setImageResource(R.drawable.waiting_for_confirm);   //待确认
			holder.secondaryButton.setVisibility(View.GONE);
		}else if(((OrderItem) this.activity.orderList.get(position)).getStatus().equals("待发货")){
			// "提醒发货" only shows a confirmation toast when clicked.
			holder.statusButton.setText("提醒发货");
			holder.statusButton.setBackgroundResource(R.drawable.white_button);
			holder.statusButton.setTextColor(Color.parseColor("#A9A9A9"));
			holder.statusIcon.setImageResource(R.drawable.waiting_to_ship);   //待发货
			holder.secondaryButton.setVisibility(View.GONE);
		}else if(((OrderItem) this.activity.orderList.get(position)).getStatus().equals("待收货")){
			// "确认收货" sends the receipt request; "查询物流" matches no action label and opens the
			// details screen.
			holder.statusButton.setText("确认收货");
			holder.statusButton.setBackgroundResource(R.drawable.blue_button);
			holder.statusButton.setTextColor(Color.parseColor("#DE4D4D"));
			holder.statusIcon.setImageResource(R.drawable.waiting_for_receipt);   //待收货
			holder.secondaryButton.setText("查询物流");
			holder.secondaryButton.setVisibility(View.VISIBLE);
		}else if(((OrderItem) this.activity.orderList.get(position)).getStatus().equals("已收货")){
			// "交易记录" and "查询物流" both fall through to the details screen.
			holder.statusButton.setText("交易记录");
			holder.statusButton.setBackgroundResource(R.drawable.white_button);
			holder.statusButton.setTextColor(Color.parseColor("#A9A9A9"));
			holder.statusIcon.setImageResource(R.drawable.received);   //已收货
			holder.secondaryButton.setText("查询物流");
			holder.secondaryButton.setVisibility(View.VISIBLE);
		}else if(((OrderItem) this.activity.orderList.get(position)).getStatus().equals("已完成")){
			// "再次购买" likewise opens the details screen.
			holder.statusButton.setText("再次购买");
			holder.statusButton.setBackgroundResource(R.drawable.blue_button);
			holder.statusButton.setTextColor(Color.parseColor("#DE4D4D"));
			holder.statusIcon.setImageResource(R.drawable.received);   //已收货/已完成
			holder.secondaryButton.setText("查询物流");
			holder.secondaryButton.setVisibility(View.VISIBLE);
		}
		
		//操作按钮事件监听
		holder.statusButton.setOnClickListener(new OrderActionClickListener(this, (OrderItem) this.activity.orderList.get(position)));
		holder.secondaryButton.setOnClickListener(new OrderActionClickListener(this, (OrderItem) this.activity.orderList.get(position)));
		
		return v;
	}

}
