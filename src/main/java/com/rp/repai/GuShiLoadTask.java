/*
 * Fetches a page of stories in the background, parses the JSON reply into GuShi objects and hands
 * the list to the activity on the UI thread. activity.page decides the mode: page 0 builds a new
 * list, while later pages start from a copy of activity.items and append to it. On a network or
 * parse failure, the list built so far (possibly null) is still returned. A non-null result
 * replaces activity.items and refreshes the adapter. The loading bar is shown before the fetch and
 * hidden after it.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.rp.repai.model.GuShi;
import com.rp.repai.model.LoveEntry;
import com.rp.repai.model.ImageInfo;
import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GuShiLoadTask extends AsyncTask<String, Integer, List<GuShi>> {
	final GuShiListActivity activity;
	GuShiLoadTask(GuShiListActivity activity)
	{
		this.activity=activity;
	}
	/**
	 * Runs on the background thread and reads only page and items from the activity.
	 */
	protected List<GuShi> fetchGuShis(String... path) {
	    List<GuShi> result=null;

	    // later pages are appended to the items already shown
	    if(activity.page>0)
	    {
	    	// A copy of the activity's list: the list the adapter shows changes only on the UI thread.
	    	result=activity.items==null?null:new ArrayList<GuShi>(activity.items);
	    }
	    
		String response= "";
	    // When no network is available, the response stays empty, so parsing is skipped and the
	    // copy (or null) is returned unchanged.
	    if (HttpUtils.isNetworkAvailable(activity)) {
	        try {
	        	
	            response= HttpUtils.httpGet(path[0]);
	        }
	        catch (IOException e) {
	        	
	            Log.e("IOException is : ", e.toString());
	            e.printStackTrace();
	            // An I/O failure returns the earlier items for later pages, or null on page 0,
	            // which leaves the shown list as it was.
	            return result;
	        }
	    }
	    
	    System.out.println("parameters:" + path[0]);

	    if(response!=null&&!"".equals(response))
	    {
	    	try {
	    		
	    		// Page 0 drops earlier items and starts a new list that replaces everything shown.
	    		if(activity.page==0)
	    		{
	    			result=new ArrayList<GuShi>();
	    		}
	    		
	        	JSONObject	json = new JSONObject(response);
	        	JSONArray arry=json.optJSONArray("data");
				JSONArray lovearry=null;
	        	for(int i=0;i<arry.length();i++)
	        	{
					JSONObject obj=arry.optJSONObject(i);
					JSONArray phobj=obj.optJSONArray("photos");
					JSONArray rpiidsObj=obj.optJSONArray("rp_iids");
	    			lovearry=obj.optJSONArray("love");


	    			if(obj!=null)
					{
						List<ImageInfo> photos=new ArrayList<ImageInfo>();

						if(phobj!=null)
						{

							for (int j = 0; j < phobj.length(); j++) {
								// getJSONObject throws on a non-object element. The catch below
								// then stops parsing but keeps the stories already added.
								JSONObject phpjson=phobj.getJSONObject(j);
								if(phpjson!=null)
								{
									photos.add(new ImageInfo(phpjson.optString("pic_url"),phpjson.optString("pic_url_thum")));
								}
							}
						}

						List<ProductImage> proItem=new ArrayList<ProductImage>();
						if(rpiidsObj!=null){
							for(int j=0;j<rpiidsObj.length();j++)
							{
								JSONObject rpobj=rpiidsObj.getJSONObject(j);
								if(rpobj!=null)
								{
									   proItem.add(new ProductImage(rpobj.optString("rp_iid"),
											   rpobj.optString("rp_item_url"),
											   rpobj.optString("rp_pic_url"),
											   rpobj.optString("rp_price"),
											   rpobj.optString("rp_quantity"),
											   rpobj.optString("rp_title")
											   )
									   );
								}
							}
						}
						List<LoveEntry> loverLists=new ArrayList<LoveEntry>();
						if(lovearry!=null){
							for(int j=0;j<lovearry.length();j++)
							{
								JSONObject lovobj=lovearry.getJSONObject(j);
								if(lovobj!=null)
								{
									 loverLists.add(new LoveEntry(
											 lovobj.optString("avatar"),
											 lovobj.optString("nick"),
											 lovobj.optString("appoid"),
											 lovobj.optString("rp_uid")
											 ));
								}
							}
						}


						// Missing fields fall back to optString/optInt/optBoolean/optLong defaults
						// instead of failing the story.
						result.add(new GuShi(obj.optString("message"), obj.optString("avatar"), obj.optString("rp_province"), obj.optString("rp_city"),
                           obj.optString("rp_phone"),obj.optString("rp_nick"),
                           obj.optString("rp_uid"),obj.optString("story_id"),
                           obj.optString("story_url"),obj.optInt("love_total_up"),
                           obj.optBoolean("love_up"),
                           obj.optLong("publish_time"),
                           photos,

                           proItem,
                           loverLists
                                ));

	                    }

	        	}
	        	System.out.println("--> 解析成功");

			}catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e){
	    		e.printStackTrace();
	    	}
	    	
	    }

	    return result;
	}


	/**
	 * Runs on the UI thread. A null result hides the spinners but keeps the current items.
	 */
	protected void showGuShis(List<GuShi> result) {

		activity.loadingBar.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
	        if (result != null) {

	            // The whole reference is swapped, so the adapter sees the new list, which already
	            // contains the earlier pages.
	            activity.items=result;
				activity.adapter.notifyDataSetChanged();

	        }
	        super.onPostExecute(result);
	 }
	@Override
	protected List<GuShi> doInBackground(String... urls) {
	
		return fetchGuShis(urls);
	}
	@Override
	protected void onPostExecute(List<GuShi> result) {
	
		showGuShis(result);
	}
	@Override
	protected void onPreExecute() {
		
		// Shown here and hidden again in showGuShis, whatever the outcome.
		activity.loadingBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
