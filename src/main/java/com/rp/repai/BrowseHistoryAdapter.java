/*
 * Feeds a list view with the products held in the activity's recordList, reading that list on
 * every call so rows follow whatever the activity currently holds. getView inflates
 * favorites_list_item once per row view and keeps its four child views in a
 * BrowseHistoryViewHolder stored as the view's tag. For each position it fills the title, the
 * price after a yuan sign, getStock followed by "人浏览", and an image loaded through the shared
 * ImageLoader.
 */
package com.rp.repai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.ProductItem;

class BrowseHistoryAdapter extends BaseAdapter{

	final MyJiLuActivity activity;

	BrowseHistoryAdapter(final MyJiLuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.recordList.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.activity.recordList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		final BrowseHistoryViewHolder holder;
	
		// A null v means no recycled row is available; otherwise the holder saved in the tag is
		// reused, so findViewById runs only once per row view.
		if (v == null){
			holder = new BrowseHistoryViewHolder(this);
			v = ((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(R.layout.favorites_list_item, null);
			
			holder.nameView = (TextView)v.findViewById(R.id.goodNameCX);
			holder.priceView = (TextView)v.findViewById(R.id.goodPriceTV);
			holder.viewCountView = (TextView)v.findViewById(R.id.goodCountTV);
			holder.imageView = (ImageView)v.findViewById(R.id.pictureIV);
			
			v.setTag(holder);
		}else{
			holder = (BrowseHistoryViewHolder)v.getTag();
		}
		ProductItem item = (ProductItem) this.activity.recordList.get(position);
		holder.nameView.setText(item.getTitle());
		holder.priceView.setText("￥" + item.getPrice());
		holder.viewCountView.setText(item.getStock() + "人浏览");
		ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.imageView);
		return v;
	}

}
