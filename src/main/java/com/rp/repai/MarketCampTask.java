/*
 * Loads one page of the sale-square feed for ProductFragment. doInBackground fetches params[0] and
 * parses four header images, eight header links, a search hint and the product array;
 * onPostExecute then applies the result on the UI thread. Pages after the first are appended to a
 * copy of fragment.products, and page 0 starts a new list. The progress bar is shown in
 * onPreExecute and hidden in applyMarketCamp whatever the outcome, and the pull-to-refresh is
 * always completed there.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 异步获取特卖广场的内容
class MarketCampTask extends AsyncTask{
	MarketCampTask(ProductFragment fragment){
		this.fragment = fragment;
	}
	final ProductFragment fragment;
	/**
	 * The 8 header links of this load (tag1..tag4, big1, big2, small1, small2), handed to the
	 * fragment on the UI thread.
	 */
	private final List tagUrls = new ArrayList();
	/**
	 * Returns the new full list. A failed or skipped fetch returns the unchanged copy for later
	 * pages, or null on page 0. Any parse error returns null, so the list on screen is left alone.
	 */
	protected List parseMarketCamp(String... params)
	{
		List marketCamps = null;
		// A copy: the list the adapter shows changes only on the UI thread, in applyMarketCamp.
		if(fragment.pageIndex >0){
			marketCamps = new ArrayList(fragment.products);
		}
		String res="";
		if (HttpUtils.isNetworkAvailable(fragment.getActivity()))
		{
			try {
				res = HttpUtils.httpGet(params[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return marketCamps;
			}
		}
		System.out.println("parameters:"+params[0]);
		if(res!=null && !"".equals(res)){
			try {
				// Page 0 gets its new list only after a successful fetch, so a failed refresh
				// returns null instead of blanking the list.
				if(fragment.pageIndex == 0){
					marketCamps = new ArrayList();
				}
				JSONObject resObj = new JSONObject(res);
				
				//广告图片
				JSONObject marketObj = resObj.optJSONObject("market_camp");
				// These icon URLs are written on the background thread and read in
				// applyMarketCamp. A missing market_camp object or a missing key throws, and the
				// whole page is then treated as a parse error.
				fragment.iconUrl0 = marketObj.getJSONObject("big1").optString("pic");
				fragment.iconUrl1 = marketObj.getJSONObject("big2").optString("pic");
				fragment.iconUrl2 = marketObj.getJSONObject("small1").optString("pic");
				fragment.iconUrl3 = marketObj.getJSONObject("small2").optString("pic");
				
				// TagClickListener indexes this list by its position, so reordering these adds
				// changes which link each header tap opens.
				tagUrls.add(marketObj.getJSONObject("tag1").optString("url"));
				tagUrls.add(marketObj.getJSONObject("tag2").optString("url"));
				tagUrls.add(marketObj.getJSONObject("tag3").optString("url"));
				tagUrls.add(marketObj.getJSONObject("tag4").optString("url"));
				tagUrls.add(marketObj.getJSONObject("big1").optString("url"));
				tagUrls.add(marketObj.getJSONObject("big2").optString("url"));
				tagUrls.add(marketObj.getJSONObject("small1").optString("url"));
				tagUrls.add(marketObj.getJSONObject("small2").optString("url"));
				
				// optString yields "" for an absent key, so the stored search hint is replaced
				// only by a non-empty value.
				String search_input_name = resObj.optString("search_input_name");
				if(search_input_name!=null&&!search_input_name.equals("")){
					PreferenceStore.instance.setSearch(fragment.getActivity(), search_input_name);
				}
				// If "data" is absent, array is null and the length call throws; the generic catch
				// turns that into a null result.
				JSONArray array = resObj.optJSONArray("data");
				int i=0;
				for(i=0;i<array.length();i++){
					JSONObject marketCampObj = array.getJSONObject(i);
					
					if (marketCampObj != null)
					{
					    // Entries are appended, so page n's items follow the items of all earlier
					    // pages.
					    marketCamps.add(new ProductItem(
                                marketCampObj.optString("rp_iid"),
                                marketCampObj.optString("rp_title"),
                                marketCampObj.optString("rp_price"),
                                marketCampObj.optString("rp_old_price"),
                                marketCampObj.optString("discount"),
                                marketCampObj.optString("rp_pic_url"),
                                marketCampObj.optString("rp_pic_url_hd"),
                                marketCampObj.optString("type"),
                                marketCampObj.optString("item_url"),
                                marketCampObj.optString("tag_name"),
                                marketCampObj.optString("tag_color"),
                                marketCampObj.optInt("cid"),
                                marketCampObj.optInt("rp_weight"),
                                marketCampObj.optInt("favour_total_up"),
                                marketCampObj.optInt("favour_total_down"),
                                marketCampObj.optBoolean("favour_up"),
                                marketCampObj.optBoolean("favour_down"),
                                marketCampObj.optString("target")));
					}
				}
				System.out.println("--> 解析成功");
				
			} catch (JSONException e) {
				e.printStackTrace();
				return null;// 解析失败时列表保持原样
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return marketCamps;
	}
		
	protected void applyMarketCamp(List marketCamps){
		fragment.progressBar.setVisibility(View.GONE);
		fragment.listView.onRefreshComplete();
		// Fewer than eight entries means parsing stopped partway; the fragment then keeps its
		// earlier links.
		if(tagUrls.size() == 8){
			fragment.tagUrls = tagUrls;
		}
		// null stands for a failed fetch on page 0 or a parse error; the adapter keeps showing the
		// old list.
		if(marketCamps!=null){
			fragment.products = marketCamps;
			fragment.listAdapter.notifyDataSetChanged();
		}
		
		//判断iconUrl0是否为空，如果为空会出现崩溃
		if(fragment.iconUrl0!=null && fragment.iconView0!=null){
			ImageLoader.getInstance().displayImage(fragment.iconUrl0, fragment.iconView0);
			ImageLoader.getInstance().displayImage(fragment.iconUrl1, fragment.iconView1);
			ImageLoader.getInstance().displayImage(fragment.iconUrl2, fragment.iconView2);
			ImageLoader.getInstance().displayImage(fragment.iconUrl3, fragment.iconView3);
		}
		
		super.onPostExecute(marketCamps);
	}
	
	@Override
	protected void onPreExecute()
	{
		// Shown here on the UI thread and hidden again in applyMarketCamp.
		fragment.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be the page URL; the Object varargs are copied into a String[] for
		// parseMarketCamp.
		return parseMarketCamp(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	@Override
	protected void onPostExecute(Object data){
		applyMarketCamp((List)data);
	}

	

}
