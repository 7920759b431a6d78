/*
 * Loads the banner carousel for ProductFragment off the UI thread. doInBackground fetches the URL
 * in params[0] and parses its "data" array into BannerItem objects, then onPostExecute passes the
 * list to the fragment's adapter and page indicator. The fragment's fields are written only on the
 * UI thread, in applyBanners. No network, an empty body or an I/O error leaves the current banners
 * in place.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;

import com.rp.repai.model.BannerItem;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 异步获取特卖广场Banner
class BannerTask extends AsyncTask
{
	BannerTask(ProductFragment fragment)
	{
		this.fragment = fragment;
	}
	
	final ProductFragment fragment;
	@Override
	protected Object doInBackground(Object... params)
	{
		// The raw AsyncTask passes Object varargs, so they are copied into a String[]; a
		// non-String argument would throw ArrayStoreException.
		return parseBanners(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	protected List parseBanners(String... params)
	{
		List banners = null;
		String res="";
		// With no network res stays "", parsing is skipped and null is returned.
		if (HttpUtils.isNetworkAvailable(fragment.getActivity()))
		{
			try {
				res = HttpUtils.httpGet(params[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return banners;
			}
		}
		System.out.println("parameters:"+params[0]);
		if(res!=null && !"".equals(res)){
			try {
				JSONObject resObj = new JSONObject(res);
				JSONArray array = resObj.optJSONArray("data");
				banners = new ArrayList();
				for(int i=0; i<array.length(); i++)
				{
				    JSONObject objAds = array.getJSONObject(i);
				    if (objAds != null)
				    {
				        BannerItem bannerItem = new BannerItem();
				        
				        if (objAds.has("iphoneimg"))
				        {
				            bannerItem.setImageUrl(objAds.getString("iphoneimg"));
				        }
				        
				        if (objAds.has("title"))
				        {
				        	bannerItem.setTitle(objAds.getString("title"));
				        }
				        
				        if (objAds.has("target"))
	                    {
				        	bannerItem.setTarget(objAds.getString("target"));
	                    }
				        
				        if (objAds.has("link"))
				        {
				        	bannerItem.setLink(objAds.getString("link"));
				        }
				        
				        // Items whose target is empty are dropped and never reach the carousel.
				        if (!bannerItem.getTarget().equals(""))
				        {
				        	banners.add(bannerItem);
				        }
				    }
				}
				System.out.println("--> 解析成功");
				return banners;
			} catch (JSONException e) {
				e.printStackTrace();
				// A failure after the top-level object parsed returns the items collected so far;
				// a failure on the object itself returns null.
				return banners;
			} catch (Exception e) {
				e.printStackTrace();
				return banners;
			}
		}
		return null;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object data)
	{
		applyBanners((List)data);
	}
	
	protected void applyBanners(List data)
	{
		// A null or empty result keeps the banners and page count already shown.
		if (data != null && data.size() > 0)
		{
			fragment.banners = data;
			fragment.bannerAdapter.notifyDataSetChanged();
			fragment.pageIndicator.setTotalPage(data.size()); // 更新图片的页数，先添加具体图片再设置总页数
			fragment.pageIndicator.setCurrentPage(0); // 设置默认图片所在页数
		}
		super.onPostExecute(data);
	}
}
