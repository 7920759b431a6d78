/*
 * Lays out a list of ProductBean items two per row, so row n covers items 2n and 2n+1, and the row
 * count is half the item count rounded up. Each half shows the title, the current price, the
 * original price, the monthly sales and a sized thumbnail from ImageLoader. Row views are reused
 * through a ViewImgHolder kept in the view tag. Tapping a half opens WebActivity with that
 * product's details, a URL built from item_urls, HttpUrl.mainFix and the access token that AppFlag
 * returns at the moment of the tap, and a sized image URL for sharing. When the item count is odd,
 * the right half of the last row is hidden.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.R;
import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.ProductBean;

import java.util.List;

public class MainContentImgAdapter extends BaseAdapter {
    List<ProductBean> list = null;
    Activity context = null;
	private int goods=1;
    /**
     * Appended to pic_url both for the thumbnail request and for the "shareImg" extra, so both use
     * the same sized variant.
     */
    private String imageScale = "_400x400.jpg";//图片规格默认后缀
    private int imageSize = 220;//图片大小
    /**
     * Applied to both image containers of every newly inflated row.
     */
    private LinearLayout.LayoutParams params;

	public MainContentImgAdapter(Activity context, List<ProductBean> list,LinearLayout.LayoutParams params) {
		super();
		this.context = context;
		this.list = list;
		// Assigns the imageLoader field that is declared further down the class.
		imageLoader = new ImageLoader(context.getApplicationContext());
        this.params=params;
	}

	/**
	 * Holds the views of both halves of one row, which are looked up once when the row is
	 * inflated.
	 */
	static class ViewImgHolder {
		private LinearLayout lefLayout;
		private LinearLayout leftImgLayout;
		private ImageView leftImg;
		private TextView leftName;
		private TextView leftNewPrice;
		private TextView leftOldPrice;
		private TextView leftSale;

		private LinearLayout rightLayout;
		private LinearLayout rightImgLayout;
		private ImageView rightImg;
		private TextView rightName;
		private TextView rightNewPrice;
		private TextView rightOldPrice;
		private TextView rightSale;
	}

	@Override
	public int getCount() {
		if (list != null && list.size() != 0) {
			// Rounds the half up. For example, 5 items give 5/2+1 = 3 rows and 4 items give 2
			// rows; null or empty gives 0.
			return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2
					+ 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not a ProductBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by all rows, but getView reassigns it before each use.
	 */
	ViewImgHolder viewImgHolder = null;
    public ImageLoader imageLoader;	//图片的缓存类


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Maps the row to its two items. For example, row 2 covers items 4 and 5.
		final int left=2*position;
		final int right=2*position+1;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.main_content_list_item,
					null);
			viewImgHolder = new ViewImgHolder();
			viewImgHolder.lefLayout = (LinearLayout) convertView
					.findViewById(R.id.leftLayout);
            viewImgHolder.leftImgLayout = (LinearLayout) convertView
                    .findViewById(R.id.leftImgLayout);
            // Params are applied only at inflation; recycled rows keep the params they already
            // have.
            viewImgHolder.leftImgLayout.setLayoutParams(params);
			viewImgHolder.leftImg = (ImageView) convertView
					.findViewById(R.id.leftImg);
			viewImgHolder.leftName = (TextView) convertView
					.findViewById(R.id.leftName);
			viewImgHolder.leftNewPrice = (TextView) convertView
					.findViewById(R.id.leftNewPrice);
			viewImgHolder.leftOldPrice = (TextView) convertView
					.findViewById(R.id.leftOldPrice);
			viewImgHolder.leftSale = (TextView) convertView
					.findViewById(R.id.leftSale);
			viewImgHolder.rightLayout = (LinearLayout) convertView
					.findViewById(R.id.rightLayout);
            viewImgHolder.rightImgLayout = (LinearLayout) convertView
                    .findViewById(R.id.rightImgLayout);
            viewImgHolder.rightImgLayout.setLayoutParams(params);
			viewImgHolder.rightImg = (ImageView) convertView
					.findViewById(R.id.rightImg);
			viewImgHolder.rightName = (TextView) convertView
					.findViewById(R.id.rightName);
			viewImgHolder.rightNewPrice = (TextView) convertView
					.findViewById(R.id.rightNewPrice);
			viewImgHolder.rightOldPrice = (TextView) convertView
					.findViewById(R.id.rightOldPrice);
			viewImgHolder.rightSale = (TextView) convertView
					.findViewById(R.id.rightsale);
			convertView.setTag(viewImgHolder);
		} else {
			// A recycled row keeps the old texts and listeners until the code below overwrites
			// them.
			viewImgHolder = (ViewImgHolder) convertView.getTag();
		}
        // For any row below getCount, left is at most size-1, so this branch runs for every valid
        // row.
        if(left<list.size()){
            viewImgHolder.leftName.setText(list.get(left).getTitle());
            viewImgHolder.leftNewPrice.setText(list.get(left).getNow_price());
            viewImgHolder.leftOldPrice.setText("￥" + list.get(left).getOrigin_price());
            // Wraps the deal count in the monthly-sales label. For example, a deal_num of 120
            // shows "月销120笔".
            viewImgHolder.leftSale.setText("月销"+list.get(left).getDeal_num()+"笔");
            //图片缩放
            imageLoader.DisplayImage(list.get(left).getPic_url()+imageScale, context, viewImgHolder.leftImg, imageSize, R.drawable.stub, "0");
            //左边点击监听
            viewImgHolder.lefLayout.setOnClickListener(new View.OnClickListener() {
                // Captures the final left index, so the tap opens the item bound most recently; a
                // rebind replaces the listener.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("flag",1);
                    intent.putExtra("goods",1);
                    intent.putExtra("chatflag",1);
                    intent.putExtra("rp_type",list.get(left).getRp_type());
                    intent.putExtra("titleContent",list.get(left).getTitle());
                    //拼接链接
                    intent.putExtra("url", list.get(left).getItem_urls() + HttpUrl.mainFix
                            + "&access_token=" + AppFlag.getAccess_token());
                    // Copies the fields of the tapped product into a new ProductBean and sends it
                    // as the "bean" extra.
                    ProductBean bean=new ProductBean(list.get(left).getRp_type(),list.get(left).getNum_iid(),list.get(left).getTitle()
                            ,list.get(left).getPic_url(),list.get(left).getNow_price(),list.get(left).getShow_time(),list.get(left).getOrigin_price(),
                            list.get(left).getDiscount(),list.get(left).getStart_discount(),list.get(left).getDeal_num(),list.get(left).getIs_vip_price(),
                            list.get(left).getIs_onsale(),list.get(left).getTotal_love_number(),list.get(left).getItem_url(),list.get(left).getItem_urls());
                    intent.putExtra("bean",bean);
                    //传递分享
                    intent.putExtra("shareImg",list.get(left).getPic_url()+imageScale);
                    // Tags the opened page as a product page; the right half sends the same value.
                    intent.putExtra("actStats","商品");
                    context.startActivity(intent);//跳转页面
                    // Must follow startActivity so the slide transition applies to the new screen.
                    context.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                }
            });
        }
		// This fails only on the last row of an odd-sized list. For example, with 5 items, row 2
		// has right = 5.
		if (right < list.size()) {
            // Made visible again explicitly, because a recycled row may have been hidden while it
            // showed an odd last row.
            viewImgHolder.rightLayout.setVisibility(View.VISIBLE);
            viewImgHolder.rightName.setText(list.get(right).getTitle());
            viewImgHolder.rightNewPrice.setText(list.get(right).getNow_price());
            viewImgHolder.rightOldPrice.setText("￥" + list.get(right).getOrigin_price());
            viewImgHolder.rightSale.setText("月销"+list.get(right).getDeal_num()+"笔");
            //图片缩放
            imageLoader.DisplayImage(list.get(right).getPic_url()+imageScale, context, viewImgHolder.rightImg, imageSize,R.drawable.stub,"0");
            //右边点击监听
            viewImgHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("flag",1);
                    intent.putExtra("goods",1);
                    intent.putExtra("chatflag",1);
                    // The extras below mirror the left half exactly, but use the right index.
                    intent.putExtra("rp_type",list.get(right).getRp_type());
                    intent.putExtra("titleContent",list.get(right).getTitle());
                    //拼接链接
                    intent.putExtra("url", list.get(right).getItem_urls() + HttpUrl.mainFix
                            + "&access_token=" + AppFlag.getAccess_token());
                    ProductBean bean=new ProductBean(list.get(right).getRp_type(),list.get(right).getNum_iid(),list.get(right).getTitle()
                            ,list.get(right).getPic_url(),list.get(right).getNow_price(),list.get(right).getShow_time(),list.get(right).getOrigin_price(),
                            list.get(right).getDiscount(),list.get(right).getStart_discount(),list.get(right).getDeal_num(),list.get(right).getIs_vip_price(),
                            list.get(right).getIs_onsale(),list.get(right).getTotal_love_number(),list.get(right).getItem_url(),list.get(right).getItem_urls());
                    intent.putExtra("bean",bean);
                    //传递分享
                    intent.putExtra("shareImg",list.get(right).getPic_url()+imageScale);
                    intent.putExtra("actStats","商品");
                    context.startActivity(intent);//跳转页面
                    // Both halves use the same enter and exit animations.
                    context.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                }
            });
		} else if (right >= list.size()) {
			// 右边不可见
			viewImgHolder.rightLayout.setVisibility(View.INVISIBLE);
		}

		// The same view is returned whether it was freshly inflated or recycled; all of its halves
		// are already rebound or hidden.
		return convertView;
	}
}
