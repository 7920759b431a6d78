/*
 * Loads one page of products for DetailListActivity. doInBackground fetches params[0] and parses
 * its "data" array into ProductItem objects, then onPostExecute passes the list to the adapter on
 * the UI thread. Later pages are appended to a copy of activity.products, and page 0 starts fresh.
 * When a keyword search, type 1, returns nothing, the activity is replaced by a web page that
 * searches the shop site for the keyword.
 */
package com.rp.repai;

import com.rp.repai.utils.ApiConfig;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 异步载入数据
class ProductLoadTask extends AsyncTask
{
    final DetailListActivity activity;
    
    ProductLoadTask(DetailListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // The Object varargs are copied into a String[] for parseProducts; params[0] is the
        // request URL.
        return parseProducts(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    /**
     * Returns the merged list. With no network or after an I/O error it returns the untouched copy
     * for later pages, or null on page 0. After a parse error it returns whatever was built before
     * the failure.
     */
    protected List parseProducts(String... params)
    {
        List data = null;
        // A copy: the list the adapter shows changes only on the UI thread, in applyProducts.
        if(activity.pageIndex >0){
            data = new ArrayList(activity.products);
        }
        String res="";
        // Without network res stays "" and parsing is skipped.
        if (HttpUtils.isNetworkAvailable(activity))
        {
            try {
                res = HttpUtils.httpGet(params[0]);
            } catch (IOException e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                return data;
            }
        }
        System.out.println("parameters:"+params[0]);
        if(res!=null && !"".equals(res)){
            try {
                // Because page 0 gets an empty list here, a fetched but unparsable first page
                // yields an empty list rather than null.
                if(activity.pageIndex == 0){
                    data = new ArrayList();
                }
                JSONObject resObj = new JSONObject(res);
                
                JSONArray array = resObj.optJSONArray("data");
                int i=0;
                
                // 两种类型的折扣字段名不同
                if(activity.type == 2){
                    for(i=0;i<array.length();i++){
                        JSONObject marketCampObj = array.getJSONObject(i);
                        if (marketCampObj != null)
                        {
                            // New items are appended after any items from earlier pages.
                            data.add(new ProductItem(
                                    marketCampObj.optString("rp_iid"),
                                    marketCampObj.optString("rp_title"),
                                    marketCampObj.optString("rp_price"),
                                    marketCampObj.optString("rp_old_price"),
                                    marketCampObj.optString("discount"),
                                    marketCampObj.optString("rp_pic_url"),
                                    marketCampObj.optString("item_url"),
                                    marketCampObj.optString("rp_sold"),
                                    marketCampObj.optString("tag_name"),
                                    marketCampObj.optString("tag_color"),
                                    marketCampObj.optString("target")));
                        }
                    }
                }else{
                    for(i=0;i<array.length();i++){
                        JSONObject marketCampObj = array.getJSONObject(i);
                        if (marketCampObj != null)
                        {
                            data.add(new ProductItem(
                                    marketCampObj.optString("rp_iid"),
                                    marketCampObj.optString("rp_title"),
                                    marketCampObj.optString("rp_price"),
                                    marketCampObj.optString("rp_old_price"),
                                    marketCampObj.optString("rp_discount"),
                                    marketCampObj.optString("rp_pic_url"),
                                    marketCampObj.optString("item_url"),
                                    marketCampObj.optString("rp_sold"),
                                    marketCampObj.optString("tag_name"),
                                    marketCampObj.optString("tag_color"),
                                    marketCampObj.optString("target")));
                        }
                    }
                }
                System.out.println("--> 解析成功");
                
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    protected void applyProducts(List data)
    {
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        // Later pages always return at least the copied old items, so the else branch is reached
        // by an empty or failed first page.
        if(data!=null&&data.size()>0){
            activity.products = data;
            activity.productAdapter.notifyDataSetChanged();
        }else{
            // 没有结果时转到淘宝搜索
            if(activity.type == 1)
            {
                try {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // The keyword is URL-encoded as UTF-8 before it is appended, e.g. a space
                    // becomes +.
                    intent.putExtra("url", ApiConfig.searchTaobaoUrl + URLEncoder.encode(activity.keyword, "UTF-8"));
                    intent.putExtra("type", 1);
                    intent.putExtra("title", activity.keyword);
                    activity.startActivity(intent);
                    activity.finish();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onPostExecute(data);
    }

    @Override
    protected void onPreExecute()
    {
        // Shown here and hidden in applyProducts whatever the outcome.
        activity.loadingView.setVisibility(View.VISIBLE); 
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object data)
    {
        applyProducts((List)data);
    }
}
