/*
 * Fills each row of a favourites list with a product's title, monthly sales, price and image, and
 * handles two taps per row. Tapping the row opens the product in WebActivity with a link that
 * carries the current access token. Tapping the cancel icon computes an MD5 token, shows a
 * CollectPopup, and on confirmation sends the removal request on a background thread. That thread
 * reports back through the handler field, which on success removes the item from the list and
 * redraws it. The token, status and cp fields are shared by every row, so each cancel tap
 * overwrites the values left by the previous one.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.R;
import com.rp.repai.WebActivity;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myview.CollectPopup;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ProductBean;

import java.util.List;

/**
 * 收藏 商品 ListView 填充适配类
 */
public class CollectContentListViewAdapter extends BaseAdapter {

	/**
	 * Kept as the caller's own list, not a copy, so when handleMessage removes an item the
	 * caller's list shrinks too.
	 */
	List<ProductBean> list = null;
	Activity context = null;
	//图片后缀和尺寸
	private String imageScale = ".jpg";
	/**
	 * Size passed to ImageLoader.DisplayImage for each row image; imageScale is added only to the
	 * shareImg extra, not to the URL that is displayed.
	 */
	private int imageSize = 110;
	private LinearLayout.LayoutParams params = null;
	//取消请求返回状态码
	private String status;
	/**
	 * Both key values go into the MD5 token computed on each cancel tap; only appkey is also sent
	 * as it stands in the cancel URL.
	 */
	private String appkey = "YOUR_APP_KEY";
	private String appsecret = "YOUR_APP_SECRET";
	private String token;
	private String appoid;
	private DataParsing dataParsing = new DataParsing();
	ViewHolder viewHolder = null;
	//声明自定义图片加载工具类对象
	public ImageLoader imageLoader;
	//声明 PopupWindow 自定义控件对象
	private CollectPopup cp;
	
	
	/**
	 * params is applied to the image container of each newly inflated row; appoid is both hashed
	 * into the token and sent with each cancel request.
	 */
	public CollectContentListViewAdapter(Activity context, List<ProductBean> list, LinearLayout.LayoutParams params, String appoid){
		
		this.context = context;
		this.list = list;
	
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.params = params;
		this.appoid = appoid;

	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the ListView shows no rows instead of failing.
		if(list==null||list.size()==0){
			
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ProductBean; code that needs the bean must read
		// list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		// Inflation and findViewById run only for new rows; recycled rows reuse the holder stored
		// in the tag, so params are set once per view rather than on every bind.
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.collect_content_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll=(LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.img_ll = (LinearLayout)convertView.findViewById(R.id.img_ll);
			viewHolder.img_ll.setLayoutParams(params);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.showcancle = (ImageView)convertView.findViewById(R.id.showcancle);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		
		viewHolder.tv1.setText(list.get(position).getTitle());
		viewHolder.tv2.setText("月销"+list.get(position).getRp_sold()+"笔");
		viewHolder.tv3.setText("￥"+list.get(position).getNow_price());		
		//调用异步下载类图片
		imageLoader.DisplayImage(list.get(position).getPic_url(), context, viewHolder.iv, imageSize, R.drawable.stub, "0");
		// A new listener is set on every bind and replaces the one from the row's previous
		// position, so a recycled view opens the item it now shows.
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps for which SomeUtil.isFastClick returns true are ignored.
				if(!SomeUtil.isFastClick()){
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("titleContent", list.get(position).getTitle());
					intent.putExtra("goods", 1);
					intent.putExtra("chatflag",1);
					intent.putExtra("url", list.get(position).getItem_urls() + HttpUrl.mainFix + "&access_token=" + AppFlag.getAccess_token());	
					intent.putExtra("bean", new ProductBean(list.get(position).getTitle(), list.get(position).getPic_url(), list.get(position).getItem_urls(), list.get(position).getNow_price(), list.get(position).getRp_sold(), list.get(position).getRp_iid()));
					intent.putExtra("shareImg", list.get(position).getPic_url()+imageScale);
					intent.putExtra("actStats", "商品");
					context.startActivity(intent);								
					context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					
				}
			}
		});
		
		//取消收藏
		viewHolder.showcancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The token is the MD5 of "RP" + appkey + appsecret + rp_iid + appoid. It is
				// computed before the popup shows and is read only when the user confirms, so it
				// must be set first.
				token = SomeUtil.getMd5("RP"+appkey+appsecret + list.get(position).getRp_iid()+appoid);
				
				cp = new CollectPopup(context, new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The popup is dismissed before the switch for either button, so the
						// cancel case only repeats that.
						cp.dismiss();
						switch(v.getId()){				
								case R.id.cancle:                                                     //点击取消按钮
									cp.dismiss();
									break;
								case R.id.cancle_collect:                                          //调用异步线程，解析数据
									// The item and URL are captured on the UI thread before the
									// worker starts, so the request targets the row that was
									// confirmed even if the list changes in the meantime.
									final ProductBean item = list.get(position);
									final String cancle_collect = HttpUrl.cancle_collect+"&appkey="+appkey+"&appoid=" + appoid + "&rp_iid=" + list.get(position).getRp_iid() + "&token="+token+ "&access_token=" + AppFlag.getAccess_token();
									new Thread(new Runnable() {									
										@Override
										public void run() {
											try {
												// getCancle's reply is kept in the shared status
												// field; only the exact string "true" maps to 4005,
												// so null or any other reply counts as failure.
												status=dataParsing.getCancle(context, cancle_collect);
												Message msg = new Message();
												// 4005 (removed) and 4006 (refused or failed) must
												// match the cases in handleMessage.
												msg.what = "true".equals(status) ? 4005 : 4006;
												// The row's item as it was when tapped: an earlier
												// removal may have moved its position.
												msg.obj = item;
												Bundle bundle = new Bundle();
												bundle.putInt("position", position);
												msg.setData(bundle);
												handler.sendMessage(msg);
											} catch (Exception e) {
												e.printStackTrace();
												// Any exception thrown while requesting or building
												// the message ends in the same failure toast; this
												// empty message carries no item.
												handler.sendEmptyMessage(4006);
											}
											
										}
									}).start();   
									break;
								}
					}
				});	
				//	显示窗口  
				cp.showAtLocation(context.findViewById(R.id.collect),  
	                    Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置 	
			}
		});
	return convertView;
}
	//取消收藏后移除该项并刷新列表
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that created the adapter, so the toast, the list
			// removal and notifyDataSetChanged all happen there rather than on the worker thread.
			switch(msg.what){
				case 4005:
					Toast.makeText(context, "取消收藏成功", Toast.LENGTH_LONG).show();
					// Removes the tapped item, wherever it now stands, then redraws the list.
					list.remove(msg.obj);
					CollectContentListViewAdapter.this.notifyDataSetChanged();
					break;
				case 4006:
					Toast.makeText(context, "取消收藏失败，请重试~！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	
	/**
	 * Holds the views of one inflated row so getView looks them up only once; it is stored as the
	 * row's tag.
	 */
	static class ViewHolder {
		private LinearLayout ll = null;
		private LinearLayout img_ll = null;
		private ImageView iv=null;
		private ImageView showcancle=null;
		private TextView tv1=null;
		private TextView tv2=null;
		private TextView tv3=null;
		private TextView tv4=null;
		private TextView tv5=null;
	
	}

	

}
