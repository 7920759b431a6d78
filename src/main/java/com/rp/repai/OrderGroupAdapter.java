/*
 * Builds the order details list from activity.items, one row per OrderGroup, and each row holds
 * its own nested ListView of goods. getView inflates a row or reuses it through OrderViewHolder,
 * sizes the nested list to fit every goods item, and fills the header texts. It then chooses
 * between the status text and the logistics button, binds a GoodsAdapter, and attaches click
 * listeners. The adapter keeps no copy of the data: it reads the activity's shared fields (items,
 * imageParams, header and bottom params), so changes to activity.items show once the list is
 * notified.
 */
package com.rp.repai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rp.repai.model.OrderGroup;
import com.rp.repai.utils.ScreenUtils;

import java.util.List;

/**
 * 商品订单列表适配器（ListView）
 */
class OrderGroupAdapter extends BaseAdapter {

	final UserOrderDetailsActivity activity;
	/**
	 * Rebuilt on every getView call for the nested goods list; the field only holds the most
	 * recent one.
	 */
	private LinearLayout.LayoutParams layoutParams = null; // 商品子列表参数

	OrderGroupAdapter(UserOrderDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * A new GoodsAdapter is made on every bind, so a reused nested list shows this group's items
	 * with the activity's shared image params.
	 */
	private void bindGoods(ListView listView, List items) {
		listView.setAdapter(new GoodsAdapter(activity, items,
				activity.imageParams));
	}

	@Override
	public int getCount() {
		// Both a null and an empty list give 0 rows.
		return (activity.items == null || activity.items.size()==0) ? 0 : activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the OrderGroup.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 二级（订单组+orderid信息列表） 三级（每个order下的商品列表）
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		// A recycled row keeps the header and bottom params it got when inflated; only the goods
		// list height changes on each bind.
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the layout's root params are not applied; the header
			// and bottom get explicit params below.
			convertView = inflater.inflate(R.layout.order_item_2, null);

			holder.orderIdView = (TextView) convertView
					.findViewById(R.id.order_id);
			holder.nickView = (TextView) convertView.findViewById(R.id.nick);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.total_order_price);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.order_status);
			holder.logisticsButton = (TextView) convertView
					.findViewById(R.id.action_goto);
	
			holder.headerLayout = (LinearLayout) convertView
					.findViewById(R.id.header_layout);
			// Header and bottom layouts take the activity's shared params once, when the row is
			// inflated.
			holder.headerLayout.setLayoutParams(activity.groupHeaderParams);
			holder.bottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.bottom_layout);
			holder.bottomLayout.setLayoutParams(activity.groupBottomParams);

			holder.goodsList = (ListView) convertView.findViewById(R.id.goods);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		// 根据商品个数动态计算高度
		int width = ScreenUtils.screenWidth;
		// Each goods row gets a quarter of the screen width, so the nested list shows all items at
		// once: 3 items on a 1080 px screen give 810 px.
		int height = ((OrderGroup) activity.items.get(position)).getItems().size() * ScreenUtils.screenWidth / 4 ;
		layoutParams = new LinearLayout.LayoutParams(width, height);
		holder.goodsList.setLayoutParams(layoutParams);
		
		// Every value below is read again from activity.items.get(position) instead of a local
		// OrderGroup.
		holder.orderIdView.setText(((OrderGroup) activity.items.get(position))
				.getSubOrderId());
		holder.priceView.setText("￥"
				+ ((OrderGroup) activity.items.get(position)).getTotalPrice());
		String status = ((OrderGroup) activity.items.get(position)).getOrderStatus();
		// Only these three statuses show the logistics button instead of the status text; the text
		// is still set either way.
		if (status.equals("待收货") || status.equals("已发货")
				|| status.equals("已收货")) {   //物流信息查询
			holder.statusView.setVisibility(View.GONE);
			holder.logisticsButton.setVisibility(View.VISIBLE);
		} else {   //其他状态
			holder.statusView.setVisibility(View.VISIBLE);
			holder.logisticsButton.setVisibility(View.GONE);
		}
		holder.statusView.setText("订单状态:" + ((OrderGroup) activity.items.get(position))
				.getOrderStatus() );		
		// 逐个加载商品项
		bindGoods(holder.goodsList, ((OrderGroup) activity.items.get(position))
				.getItems());

		String company = ((OrderGroup) activity.items.get(position)).getShipCompany();//物流公司
		String shipno = ((OrderGroup) activity.items.get(position)).getShipNo();//物流号
		// New listeners are attached on every bind so a recycled row uses this order's company and
		// tracking number.
		holder.logisticsButton.setOnClickListener(new LogisticsClickListener(this,company,shipno));// 访问物流信息

		// This listener is also new on every bind, and it gets only this adapter, not the
		// position.
		holder.goodsList.setOnItemClickListener(new GoodsItemClickListener(this));// 跳转商品详情页面

		return convertView;
	}
}
