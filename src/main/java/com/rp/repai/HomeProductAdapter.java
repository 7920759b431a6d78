/*
 * Binds ProductFragment.products to list rows in one of two layouts picked by
 * fragment.twoColumnMode: product_item_view holds one product and product_layout holds a left and
 * a right product. getCount and getView both read the mode and the list live from the fragment,
 * with no copy kept. Each bind resets every field it uses (title, prices, discount, tag, votes,
 * badge and image), so nothing from a recycled row shows through. Clicks go to
 * HomeProductClickListener and VoteClickListener, built fresh with this adapter and the bound
 * ProductItem.
 */
package com.rp.repai;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.SignUtil;
import com.rp.repai.utils.ScreenUtils;

/**
 * 商品列表的适配器，支持单列与两列显示
 *
 */
class HomeProductAdapter extends BaseAdapter {
	/**
	 * Source of products, twoColumnMode and the activity used for inflation and the network check.
	 */
	final ProductFragment fragment;

	HomeProductAdapter(ProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * 根据显示模式返回列表项的个数
	 */
	@Override
	public int getCount() {
		// In two-column mode each row holds two products, rounded up. For example, 7 products give
		// 4 rows, and the last row has one empty slot.
		return fragment.twoColumnMode ? 
				(fragment.products.size() % 2 == 0 ? fragment.products.size() / 2 : fragment.products.size() / 2 + 1) 
				: fragment.products.size();
	}

	@Override
	public Object getItem(int p1) {
		return fragment.products.get(p1);
	}

	@Override
	public long getItemId(int p1) {
		return p1;
	}

	/**
	 * 为每个ItemList绑定控件的方法
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup p3) {
		ViewHolder holder;
		// A recycled view must match the current mode. toggleListMode installs a new adapter so
		// rows from the other layout are not fed back here.
		if (convertView == null) {
			View view;
			if (fragment.twoColumnMode) {
				view = fragment.getActivity().getLayoutInflater().inflate(R.layout.product_layout, null);
				// One ViewHolder class serves both layouts; in single-column mode the second-slot
				// fields stay null, so they are only touched when twoColumnMode is true, as at the
				// end of getView.
				holder = new ViewHolder(this);
				// itemLayout is the clickable area of the left product, and itemLayout2 is the
				// clickable area of the right product.
				holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
				holder.itemLayout2 = (RelativeLayout) view.findViewById(R.id.itemLayout2);
				holder.image = (ImageView) view.findViewById(R.id.productImage);
				holder.badge = (ImageView) view.findViewById(R.id.badge);
				holder.title = (TextView) view.findViewById(R.id.productTitle);
				holder.price = (TextView) view
						.findViewById(R.id.productPrice);
				holder.strikePrice = (TextView) view
						.findViewById(R.id.strikePrice);
				holder.discount = (TextView) view.findViewById(R.id.discountText);
				holder.upButton = (TextView) view.findViewById(R.id.upButton);
				holder.downButton = (TextView) view.findViewById(R.id.downButton);
				holder.tagText = (TextView) view.findViewById(R.id.labelTextView);
				holder.image2 = (ImageView) view.findViewById(R.id.productImage2);
				holder.badge2 = (ImageView) view.findViewById(R.id.badge2);
				holder.title2 = (TextView) view.findViewById(R.id.productTitle2);
				holder.price2 = (TextView) view
						.findViewById(R.id.productPrice2);
				holder.strikePrice2 = (TextView) view
						.findViewById(R.id.strikePrice2);
				holder.discount2 = (TextView) view.findViewById(R.id.discountText2);
				holder.upButton2 = (TextView) view.findViewById(R.id.upButton2);
				holder.downButton2 = (TextView) view
						.findViewById(R.id.downButton2);
				holder.tagText2 = (TextView) view
						.findViewById(R.id.labelTextView2);
				ViewGroup.LayoutParams params = holder.image.getLayoutParams();
				// Both images share one params object and get the same height: half of the width
				// minus 12 dp. For example, 720 px at density 2 gives (720 - 24) / 2 = 348 px.
				params.height = (int)(ScreenUtils.screenWidth - 12 * ScreenUtils.screenDensity) / 2;
				holder.image.setLayoutParams(params);
				holder.image2.setLayoutParams(params);
			} else {
				view = fragment.getActivity().getLayoutInflater().inflate(R.layout.product_item_view,
						null);
				holder = new ViewHolder(this);
				holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
				holder.image = (ImageView) view.findViewById(R.id.productImage);
				holder.badge = (ImageView) view.findViewById(R.id.badge);
				holder.title = (TextView) view.findViewById(R.id.productTitle);
				holder.price = (TextView) view
						.findViewById(R.id.productPrice);
				holder.strikePrice = (TextView) view
						.findViewById(R.id.strikePrice);
				holder.discount = (TextView) view.findViewById(R.id.discountText);
				holder.upButton = (TextView) view.findViewById(R.id.upButton);
				holder.downButton = (TextView) view.findViewById(R.id.downButton);
				holder.tagText = (TextView) view.findViewById(R.id.labelTextView);
			}
			// Stored as the tag so a recycled row skips every findViewById call.
			view.setTag(holder);
			convertView = view;
		}else
			holder = (ViewHolder) convertView.getTag();
		
		// item1 is the left product of the row, or its only product.
		final ProductItem item1;
		if (fragment.twoColumnMode){
			// Row r shows products 2r and 2r+1.
			item1 = (ProductItem)fragment.products.get(position * 2);
		}else {
			// Single-column rows map one to one onto products.
			item1 = (ProductItem)fragment.products.get(position);
		}
		// Listeners are made fresh on every bind, so a recycled row never acts on the product it
		// showed before.
		holder.itemLayout.setOnClickListener(new HomeProductClickListener(this,item1));
		holder.title.setText(item1.getTitle());
		// Screens narrower than 600 px hide the current price.
		if(ScreenUtils.screenWidth < 600){
			// The else branch sets VISIBLE explicitly rather than relying on the layout default.
			holder.price.setVisibility(View.GONE);
		}else{
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText("￥" + item1.getPrice());
		}
		// setFlags replaces all paint flags with the strike-through flag alone.
		holder.strikePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
		// The original price is shown struck through; both prices get the ￥ prefix and are
		// appended as returned.
		holder.strikePrice.setText("￥" + item1.getOriginalPrice());
		// The discount is shown as returned, followed by 折.
		holder.discount.setText(item1.getDiscount() + "折");
		//标签
		if (!item1.getTagColor().equals("")) {
			// The tag colour is read as decimal "r,g,b", for example "255,0,0". Fewer than three
			// parts or a part that is not a number throws.
			String[] array1 = item1.getTagColor().split(",");
			holder.tagText.setBackgroundColor(Color.rgb(Integer.valueOf(array1[0]),
					Integer.valueOf(array1[1]), Integer.valueOf(array1[2])));
		} else {
			// no colour: the layout's, not the one a recycled row showed
			holder.tagText.setBackgroundColor(Color.parseColor("#a90307"));
		}
		//文字
		if (!item1.getTagName().trim().equals("")) {
			// Visibility follows the trimmed name only, so a tag with a colour but a blank name is
			// still hidden.
			holder.tagText.setVisibility(View.VISIBLE);
			holder.tagText.setText(item1.getTagName());
		} else {
			holder.tagText.setVisibility(View.GONE);
		}
		if (item1.isUpVoted()) {
			holder.upButton.setBackgroundResource(R.drawable.up_vote_highlight);
		} else {
			//如果没有这行代码的话，按下顶之后由于列表项的复用机制，布局的背景会变成上次用过的为高亮的背景
			holder.upButton.setBackgroundResource(R.drawable.up_vote_background);
		}
		// A count of zero shows the label instead of the number.
		if (item1.getUpCount() == 0) {
			holder.upButton.setText("赞");
		} else {
			// Counts become text through + "", so they show with no grouping; for example, 1200
			// shows as "1200".
			holder.upButton.setText(item1.getUpCount() + "");
		}
		if (item1.isDownVoted()) {
			holder.downButton.setBackgroundResource(R.drawable.down_vote_highlight);
		} else {
			holder.downButton.setBackgroundResource(R.drawable.down_vote_background);
		}
		if (item1.getDownCount() == 0) {
			holder.downButton.setText("踩");
		} else {
			holder.downButton.setText(item1.getDownCount() + "");
		}
		// true marks the up vote and false the down vote; each listener gets this adapter and the
		// bound item.
		holder.upButton.setOnClickListener(new VoteClickListener(this, item1, true));
		holder.downButton.setOnClickListener(new VoteClickListener(this,
				item1, false));

		// Any other source hides the badge, which also clears a badge left on a recycled row.
		if(item1.getTarget().equals("tmall") ){
			holder.badge.setImageResource(R.drawable.tmall_flag);
			holder.badge.setVisibility(View.VISIBLE);
		}
		else if(item1.getTarget().equals("taobao") ){
			holder.badge.setImageResource(R.drawable.taobao_flag);
			holder.badge.setVisibility(View.VISIBLE);
		}else{
			holder.badge.setVisibility(View.GONE);
		}
		
		// Large images are used only on Wi-Fi; any other network type gets the small image.
		if (SignUtil.getNetworkType(fragment.getActivity()).equals("WIFI")) {
			// The network type is read again for every bound product; the comparison is exact, so
			// any other string, including one that differs only in case, picks the small image.
			ImageLoader.getInstance().displayImage(item1.getLargeImageUrl(),holder.image);
		}
		else{
			ImageLoader.getInstance().displayImage(item1.getPicUrl(),holder.image);
		}

		if (fragment.twoColumnMode) {
			// With an odd count the last row has one product. The right slot is set INVISIBLE
			// rather than GONE, so it keeps its space and the left item stays in its half.
			if ((position * 2 + 1) < fragment.products.size()) {
				// Example with 7 products: row 2 shows products 4 and 5, while row 3 shows product
				// 6 and hides the right slot, since 7 is not below 7.
				ProductItem item2;
				// Set back to VISIBLE because a recycled row may have been the half-empty last
				// row.
				holder.itemLayout2.setVisibility(View.VISIBLE);
				item2 = (ProductItem) fragment.products.get(position * 2 + 1);
				holder.itemLayout2.setOnClickListener(new HomeProductClickListener(
						this, item2));
				// From here the right slot repeats the left slot's rules field by field, so a
				// change to how one product is shown has to be made in both blocks.
				holder.title2.setText(item2.getTitle());
				if(ScreenUtils.screenWidth < 600){
					holder.price2.setVisibility(View.GONE);
				}else{
					holder.price2.setVisibility(View.VISIBLE);
					holder.price2.setText("￥" + item2.getPrice());
				}
				holder.strikePrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
				holder.strikePrice2.setText("￥" + item2.getOriginalPrice());
				holder.discount2.setText(item2.getDiscount() + "折");
				//标签
				if (!item2.getTagColor().equals("")) {
					// Same "r,g,b" parsing as the left slot.
					String[] array1 = item2.getTagColor().split(",");
					holder.tagText2.setBackgroundColor(Color.rgb(Integer.valueOf(array1[0]),
							Integer.valueOf(array1[1]), Integer.valueOf(array1[2])));
				} else {
					holder.tagText2.setBackgroundColor(Color.parseColor("#a90307"));
				}
				//文字
				if (!item2.getTagName().trim().equals("")) {
					holder.tagText2.setVisibility(View.VISIBLE);
					holder.tagText2.setText(item2.getTagName());
				} else {
					holder.tagText2.setVisibility(View.GONE);
				}
				if (item2.isUpVoted()) {
					holder.upButton2.setBackgroundResource(R.drawable.up_vote_highlight);
				} else {
					//如果没有这行代码的话，按下顶之后由于列表项的复用机制，布局的背景会变成上次用过的为高亮的背景
					holder.upButton2.setBackgroundResource(R.drawable.up_vote_background);
				}
				if (item2.getUpCount() == 0) {
					holder.upButton2.setText("赞");
				} else {
					holder.upButton2.setText(item2.getUpCount() + "");
				}
				if (item2.isDownVoted()) {
					holder.downButton2.setBackgroundResource(R.drawable.down_vote_highlight);
				} else {
					holder.downButton2.setBackgroundResource(R.drawable.down_vote_background);
				}
				if (item2.getDownCount() == 0) {
					holder.downButton2.setText("踩");
				} else {
					holder.downButton2.setText(item2.getDownCount() + "");
				}
				holder.upButton2.setOnClickListener(new VoteClickListener(this, item2, true));
				holder.downButton2.setOnClickListener(new VoteClickListener(this,
						item2, false));

				if(item2.getTarget().equals("tmall") ){
					holder.badge2.setImageResource(R.drawable.tmall_flag);
					holder.badge2.setVisibility(View.VISIBLE);
				}
				else if(item2.getTarget().equals("taobao") ){
					holder.badge2.setImageResource(R.drawable.taobao_flag);
					holder.badge2.setVisibility(View.VISIBLE);
				}else{
					holder.badge2.setVisibility(View.GONE);
				}
				
				// Each slot checks the network separately, so one two-product row makes two calls
				// to SignUtil.getNetworkType.
				if (SignUtil.getNetworkType(fragment.getActivity()).equals("WIFI")) {
					ImageLoader.getInstance().displayImage(item2.getLargeImageUrl(),holder.image2);
				}
				else
					ImageLoader.getInstance().displayImage(item2.getPicUrl(),holder.image2);
			} else {
				holder.itemLayout2.setVisibility(View.INVISIBLE);
			}
		} 
		// The returned view is the recycled one when one was passed in, now fully rebound.
		return convertView;
	}
}
