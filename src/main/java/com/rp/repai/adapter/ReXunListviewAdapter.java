/*
 * Shows ZhutiBean entries as rows of two images side by side, taking them in pairs from a copy of
 * the caller's list. Row n holds entries 2n and 2n+1 of that copy. getView inflates or recycles a
 * row, has ImageLoader fill each image from the entry's pic, and sets a tap listener on each
 * image. A tap reads the entry's is_web value to pick the next screen: "1" opens WebActivity when
 * an access token is held and LoginActivity otherwise, "2" opens FenLeiActivity and "3" opens
 * ReXunFenLeiDetailActivity.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class ReXunListviewAdapter extends BaseAdapter {
	
	private ViewHolder viewHolder;
	private Activity mContext;
	private ImageLoader imageLoader;
	/**
	 * Read by getView and by the tap listeners when they fire, so a tap uses whatever entry sits
	 * at the captured index at that moment.
	 */
	private List<ZhutiBean> market_campList;
	/**
	 * Each row is the full phone width and half as tall; the expression is worked left to right in
	 * integer maths, so a width of 1081 gives a height of 540.
	 */
	private  AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(AppFlag.getPhoneWidth(),AppFlag.getPhoneWidth() * 1/2);
	/**
	 * The Activity starts the target screens, and its parent runs the transition animation; the
	 * ImageLoader is built from the application context instead.
	 */
	public ReXunListviewAdapter(List<ZhutiBean> market_campList,Activity mContext
) {
		this.market_campList = new ArrayList<ZhutiBean>(market_campList);
		// The first entry is left out of this copy, so the caller's list stays whole. An empty list
		// gives no rows.
		if (!this.market_campList.isEmpty()) {
			this.market_campList.remove(0);
		}
		this.mContext = mContext;
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	/**
	 * Rounds the entry count up to whole rows: 4 entries give 2 rows, 5 give 3, and the last of
	 * those holds only a left image.
	 */
	@Override
	public int getCount() {
		
	// two items per row
	if(market_campList.size() % 2 == 0){
		
		return market_campList.size() / 2;
		
	}else{
		return market_campList.size() / 2 + 1;
	}

	}

	
	
	/**
	 * Returns the row position itself, not an entry; the beans for a row sit at position * 2 and
	 * position * 2 + 1 of market_campList.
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
	
		// Row 2, for example, covers entries 4 and 5 of the copy.
		final int leftIndex = position * 2;//左边的索引
		final int rightIndex = leftIndex + 1;//右边的索引
		viewHolder = new ViewHolder();
		

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Views are looked up and the row resized only when a new row is inflated; a recycled
			// row brings back its holder through the tag.
			convertView = inflater.inflate(R.layout.item_rexunlistview, null);
			
			// 布局
			viewHolder.mLeftLayout = (LinearLayout) convertView.findViewById(R.id.itemrexun);
			viewHolder.mLeftLayout.setLayoutParams(headParams);
			viewHolder.mLeftImageView = (ImageView) convertView.findViewById(R.id.leftImage);
			viewHolder.mRightImageView = (ImageView) convertView.findViewById(R.id.rightImage);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(leftIndex < market_campList.size()){
		imageLoader.DisplayImage(market_campList.get(leftIndex).getPic(),mContext, viewHolder.mLeftImageView, 0,"0");
		
		// The listener is set again on every bind, so a recycled image opens the entry it shows
		// now rather than the one it showed before.
		viewHolder.mLeftImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// When SomeUtil.isFastClick returns true the tap is ignored and no screen opens.
				if (SomeUtil.isFastClick()) {
					return;
				}else{
					
					Log.i("message", "------>>>"+market_campList.get(leftIndex).getIs_web());
					// An is_web value other than "1", "2" or "3" matches no branch, so the tap
					// opens nothing.
					if(market_campList.get(leftIndex).getIs_web().equals("1")){
						
						//首先判断是否在登录状态
						if(AppFlag.getAccess_token()!=null){
							Intent intent = new Intent(mContext, WebActivity.class);
							// Every target gets the entry's url with HttpUrl.mainFix appended;
							// WebActivity and FenLeiActivity also get the cid extra.
							intent.putExtra("url", market_campList.get(leftIndex).getUrl()+HttpUrl.mainFix);
							intent.putExtra("cid", market_campList.get(leftIndex).getCid());
							mContext.startActivity(intent);
							// The slide transition is applied through the Activity's parent rather
							// than the Activity itself.
							mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
						}else{ //跳转到登录界面
							Intent intent = new Intent(mContext, LoginActivity.class);
							intent.putExtra("url", market_campList.get(leftIndex).getUrl()+HttpUrl.mainFix);
							// The login screen gets isweb set to 0 and the url, but no cid.
							intent.putExtra("isweb", 0);
							mContext.startActivity(intent);
							mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
						}
					}else if(market_campList.get(leftIndex).getIs_web().equals("2")){//跳转到非首页界面
						Intent intent = new Intent(mContext, FenLeiActivity.class);
						intent.putExtra("url", market_campList.get(leftIndex).getUrl()+HttpUrl.mainFix);
						intent.putExtra("cid", market_campList.get(leftIndex).getCid());
						mContext.startActivity(intent);
						mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
					}else if(market_campList.get(leftIndex).getIs_web().equals("3")){//跳转到详情到内容
						Intent intent = new Intent(mContext, ReXunFenLeiDetailActivity.class);
						intent.putExtra("url", market_campList.get(leftIndex).getUrl()+HttpUrl.mainFix);
						intent.putExtra("text", market_campList.get(leftIndex).getText());
						mContext.startActivity(intent);
						mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
					}				
				}	
			}
		});
		
		}
		
		// On the last row of an odd-sized list, rightIndex equals the size, so the right image is
		// not bound and is hidden, also when the row is recycled from one that showed it.
		if(rightIndex < market_campList.size()){
			// Visibility is restored here because a recycled row may come from a last row where
			// the right image was hidden.
			viewHolder.mRightImageView.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(market_campList.get(rightIndex).getPic(),mContext, viewHolder.mRightImageView, 0,"0");
			
			// Routes exactly like the left image, reading the entry at rightIndex.
			viewHolder.mRightImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (SomeUtil.isFastClick()) {
						return;
					}else{
						if(market_campList.get(rightIndex).getIs_web().equals("1")){

							//首先判断是否在登录状态
							if(AppFlag.getAccess_token()!=null){
								Intent intent = new Intent(mContext, WebActivity.class);
								intent.putExtra("url", market_campList.get(rightIndex).getUrl()+HttpUrl.mainFix);
								intent.putExtra("cid", market_campList.get(rightIndex).getCid());
								mContext.startActivity(intent);
								mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
							}else{ //跳转到登录界面
								Intent intent = new Intent(mContext, LoginActivity.class);
								intent.putExtra("url", market_campList.get(rightIndex).getUrl()+HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								mContext.startActivity(intent);
								mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
							}
						}else if(market_campList.get(rightIndex).getIs_web().equals("2")){//跳转到非首页界面
							Intent intent = new Intent(mContext, FenLeiActivity.class);
							intent.putExtra("url", market_campList.get(rightIndex).getUrl()+HttpUrl.mainFix);
							intent.putExtra("cid", market_campList.get(rightIndex).getCid());
							mContext.startActivity(intent);
							mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
						}else if(market_campList.get(rightIndex).getIs_web().equals("3")){//跳转到详情到内容
							Intent intent = new Intent(mContext, ReXunFenLeiDetailActivity.class);
							intent.putExtra("url", market_campList.get(rightIndex).getUrl()+HttpUrl.mainFix);
							intent.putExtra("text", market_campList.get(rightIndex).getText());
							mContext.startActivity(intent);
							mContext.getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
						}	
					}
					
				}
			});
		}else{
			viewHolder.mRightImageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Holds the views found when a row is inflated; kept as the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		
		private LinearLayout mLeftLayout;
		private ImageView mLeftImageView;
		private ImageView mRightImageView;
	}
	
	

}
