/*
 * Fills an order's product list for UserOrderDetailsActivity from a list of OrderProduct objects.
 * Each row shows the title, then a text made from the two SKU values, price and quantity, then the
 * product picture loaded by ImageLoader from its URL. Inflated rows keep their views in a
 * GoodsViewHolder in the row tag, so recycled rows reuse them. getItem returns the OrderProduct
 * itself, and click handling depends on that.
 */
package com.rp.repai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.OrderProduct;

import java.util.List;

/**
 * 商品列表适配器（ListView）
 */
class GoodsAdapter extends BaseAdapter {
	final UserOrderDetailsActivity activity;
	private List items = null;
	/**
	 * A single LayoutParams object shared by the image layout of every row.
	 */
	private RelativeLayout.LayoutParams layoutParams = null;

	public GoodsAdapter(UserOrderDetailsActivity userorderdetailsactivity,
			List list1, RelativeLayout.LayoutParams pm) {
		super();
		
		this.activity = userorderdetailsactivity;
		this.items = list1;
		this.layoutParams = pm;
	}

	@Override
	public int getCount() {
		// A null or empty list both give 0 rows.
		return (items == null || items.size()==0) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the OrderProduct itself; GoodsItemClickListener casts the result.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.product_item, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.order_id);
			holder.infoView = (TextView) convertView.findViewById(R.id.nick);			
			holder.image = (ImageView) convertView.findViewById(R.id.icon);		
			holder.layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
			
			// Set only when a row is inflated; a recycled row already carries these params.
			holder.layout.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		holder.titleView.setText(((OrderProduct) items.get(position)).getTitle());
		// For example, SKUs "Red" and "XL", price "99.00" and quantity "2" give "Red;XL", a new
		// line, then "￥99.00" followed by spaces and "数量:2".
		holder.infoView.setText(((OrderProduct) items.get(position)).getSku1()
				+ ";"
				+ ((OrderProduct) items.get(position)).getSku2() + "\n￥"
				+ ((OrderProduct) items.get(position)).getPrice()+"                数量:"+
				((OrderProduct) items.get(position)).getQuantity());
		ImageLoader.getInstance().displayImage(((OrderProduct) items.get(position)).getPicUrl(),holder.image);
		
		return convertView;
	}
}
