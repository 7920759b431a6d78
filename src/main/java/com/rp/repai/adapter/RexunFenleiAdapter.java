/*
 * Shows up to twelve category entries as cells that each hold one image a quarter of the phone
 * width wide. getView inflates or recycles a cell, has ImageLoader fill it from the entry's pic,
 * and sets a tap listener. Unless SomeUtil.isFastClick returns true, a tap opens a screen picked
 * by the entry's is_web value: "1" opens WebActivity when an access token is held and
 * LoginActivity otherwise, "2" opens FenLeiActivity and "3" opens ReXunFenLeiDetailActivity.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rp.repai.FenLeiActivity;
import com.rp.repai.LoginActivity;
import com.rp.repai.R;
import com.rp.repai.ReXunFenLeiDetailActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ZhutiBean;

import java.util.List;

public class RexunFenleiAdapter extends BaseAdapter {
	
	private ViewHolder viewHolder;
	private Activity mContext;
	private ImageLoader imageLoader;
	/**
	 * Kept as the caller's own list, not a copy, so changes the caller makes are seen on later
	 * binds and taps.
	 */
	private List<ZhutiBean> categoryList;
	/**
	 * A phone width of 1080 gives cells 270 wide and 280 tall, so each cell is 10 taller than it
	 * is wide.
	 */
	AbsListView.LayoutParams paramsHeadImg = new AbsListView.LayoutParams(AppFlag.getPhoneWidth()*1/4,AppFlag.getPhoneWidth()*1/4+10);
	
	
	/**
	 * The Activity starts the target screens and its parent runs the transition; the ImageLoader
	 * is built from the application context.
	 */
	public RexunFenleiAdapter(List<ZhutiBean> categoryList,Activity mContext) {
		this.categoryList = categoryList;
		this.mContext = mContext;
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	/**
	 * With 15 categories only the first 12 are bound; with 7, all 7 are.
	 */
	@Override
	public int getCount() {
		
	   // at most 12 categories are shown
	   return categoryList.size()<12? categoryList.size():12;
	}

	/**
	 * Returns the position itself, not the entry.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		viewHolder = new ViewHolder();
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_imageview, null);
			
			// 线性布局
			viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);
			// The cell is sized only when it is first inflated; recycled cells keep these params.
			viewHolder.mLayout.setLayoutParams(paramsHeadImg);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.imageView1);
			
			convertView.setTag(viewHolder);
		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		imageLoader.DisplayImage(categoryList.get(position).getPic(),mContext, viewHolder.mImageView, 0,0,false);
		// Set again on every bind, so a recycled cell opens the category at its current position.
		viewHolder.mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (SomeUtil.isFastClick()) {
					return;
				}else{
				
					// Values other than "1", "2" or "3" open nothing; each target gets the url
					// with HttpUrl.mainFix appended.
					if(categoryList.get(position).getIs_web().equals("1")){
						
						if(AppFlag.getAccess_token()!=null){
							
							Intent intent = new Intent(mContext, WebActivity.class);
							intent.putExtra("url", categoryList.get(position).getUrl()+HttpUrl.mainFix);
							intent.putExtra("cid", categoryList.get(position).getCid());
							mContext.startActivity(intent);
							mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
						}else{
							
							Intent intent = new Intent(mContext, LoginActivity.class);
							intent.putExtra("url", categoryList.get(position).getUrl()+HttpUrl.mainFix);
							// The login screen gets isweb set to 0 and the url, but no cid.
							intent.putExtra("isweb", 0);
							mContext.startActivity(intent);
							mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
						}
						
					}else if(categoryList.get(position).getIs_web().equals("2")){
						
						Intent intent = new Intent(mContext, FenLeiActivity.class);
						intent.putExtra("url", categoryList.get(position).getUrl()+HttpUrl.mainFix);
						intent.putExtra("cid", categoryList.get(position).getCid());
						mContext.startActivity(intent);
						mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
						
					}else if(categoryList.get(position).getIs_web().equals("3")){
						
						Intent intent = new Intent(mContext, ReXunFenLeiDetailActivity.class);
						intent.putExtra("url", categoryList.get(position).getUrl()+HttpUrl.mainFix);
						intent.putExtra("text", categoryList.get(position).getText());
						mContext.startActivity(intent);
						mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
					}	
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Holds the cell's layout and image, found once at inflation and kept as the cell's tag.
	 */
	static class ViewHolder {
		
		private LinearLayout mLayout;
		private ImageView mImageView;
	}
	
	

}
