/*
 * Fills each row of the exchange-goods list with a title, remaining stock, coin price, a
 * whole-number price, an image, and a stock background chosen from rang_num. Tapping a row opens
 * WebActivity with a full copy of the item as an ExchangeBean when an access token exists;
 * otherwise LoginActivity opens instead. Rows are recycled through a ViewHolder kept in the view
 * tag. Every bind resets the texts, image, background and click listener for the current position.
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

import com.rp.repai.LoginActivity;
import com.rp.repai.R;
import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ExchangeBean;

import java.util.List;

/**
 * 兑换商品主页 ListView 填充适配类
 */
public class DollaFragmentListViewAdapter extends BaseAdapter {
	/**
	 * Kept as given, without copying; getCount treats null as empty.
	 */
	List<ExchangeBean> list = null;
	Activity context = null;
	// 声明自定义图片加载工具类对象
	public ImageLoader imageLoader;
	// 图片后缀和尺寸
	private String imageScale = "?_300x300.jpg";
	private int imageSize = 220;
	private LinearLayout.LayoutParams params = null;

	public DollaFragmentListViewAdapter(Activity context,
			List<ExchangeBean> list, LinearLayout.LayoutParams params) {
		this.context = context;
		this.list = list;

		imageLoader = new ImageLoader(context.getApplicationContext());
		this.params = params;

	}

	@Override
	public int getCount() {
		if (list == null || list.size() == 0) {

			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A single field shared by all calls to getView; it holds only the holder of the row being
	 * bound at that moment.
	 */
	ViewHolder viewHolder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dolla_content_list_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.img_ll = (LinearLayout) convertView
					.findViewById(R.id.img_ll);
			viewHolder.img_ll.setLayoutParams(params);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
			viewHolder.tv2_bg = (LinearLayout) convertView.findViewById(R.id.tv2_bg);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv1.setText(list.get(position).getTitle());
		viewHolder.tv2.setText("剩余" + list.get(position).getDeal_num() + "件");
		viewHolder.tv3.setText(list.get(position).getRp_coin() + "热币");
		// origin_price is parsed as a float and cast to int, which truncates, so "59.9" shows as
		// 59; the text must parse as a number, or the bind throws.
		viewHolder.tv4
				.setText(context.getResources().getString(R.string.app_name)
						+ "价￥"
						+ (int) Float.parseFloat(list.get(position)
								.getOrigin_price()));// 市场价格有小数点

		// 调用异步下载类图片
		imageLoader.DisplayImage(list.get(position).getPic_url()+imageScale,
				context, viewHolder.iv, imageSize, R.drawable.stub, "0");

		// 按剩余比例设置背景
		float range_num= Float.parseFloat(list.get(position).getRang_num());
		// rang_num must parse as a float and selects one of six backgrounds: exactly 0, (0, 0.25],
		// (0.25, 0.5], (0.5, 0.75], (0.75, 1) and exactly 1. For example, 0.3 falls in (0.25, 0.5]
		// and gets shengyulingjian_2. A value below 0 or above 1 matches no branch, so the row
		// keeps whatever background its recycled view last had.
		if(range_num==0.0f){
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_0);
		}else if(range_num>0.0f&&range_num<=0.25){
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_1);
		}else if(range_num>0.25&&range_num<=0.5){
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_2);
		}else if(range_num>0.5&&range_num<=0.75){
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_3);
		}else if(range_num>0.75&&range_num<1){
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_4);
		}else if(range_num==1){
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_5);
		}
		
		// The listener is replaced on each bind, so it uses the position currently shown by this
		// view.
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {

					// Without an access token, the tap opens LoginActivity with flag 2 instead of
					// the item page.
					if (AppFlag.getAccess_token() != null) {
						Intent intent = new Intent(context, WebActivity.class);
						intent.putExtra("flag", 2);						
						intent.putExtra("rp_type", list.get(position).getRp_type());
						intent.putExtra("titleContent", list.get(position).getTitle());
						intent.putExtra("url", list.get(position).getItem_url() + HttpUrl.mainFix + "&access_token=" + AppFlag.getAccess_token());
						// A new ExchangeBean built from every getter of the row's item travels
						// with the intent; the argument order must match that constructor's
						// parameters, or values land in the wrong fields.
						intent.putExtra(
								"bean",
								new ExchangeBean(list.get(position).getRp_type(),list.get(position).getNum_iid(), list.get(
										position).getTitle(), list.get(
										position).getPic_url(), list.get(
										position).getNow_price(), list.get(
										position).getShow_time(), list.get(
										position).getOrigin_price(), list
										.get(position).getDiscount(), list.get(
										position).getStart_discount(), list.get(
										position).getDeal_num(), list.get(
										position).getIs_vip_price(), list.get(
										position).getIs_onsale(), list.get(
										position).getTotal_love_number(),list.get(position).getTotal_hate_number(), list.get(
										position).getItem_url(), list.get(
										position).getRp_coin(), list.get(
										position).getRp_quantity(),
										list.get(
												position).getRp_stime(),
												list.get(
														position).getRp_etime(),
														list
														.get(position).getRp_xiangou(),
														list
														.get(position).getIs_end(), list
														.get(position).getItem_hot(), list
														.get(position).getRang_num()));
						
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					} else {

						Intent intent = new Intent(context,
								LoginActivity.class);
						intent.putExtra("flag", 2);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}

				}
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's views, including tv2_bg, the container whose background reflects rang_num.
	 */
	static class ViewHolder {
		private LinearLayout ll;
		private LinearLayout img_ll;
		private ImageView iv;

		private TextView tv1;
		private LinearLayout tv2_bg;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private TextView tv5;

	}

}
