/*
 * Fetches the records list from the URL in params[0] off the main thread, parses its "data" array
 * into ProductItem entries and hands them to MyJiLuActivity. doInBackground writes hasMore and
 * reason on the activity, and onPostExecute reads them back on the UI thread to decide on a toast
 * before it replaces recordList. The progress bar is shown in onPreExecute and hidden when the
 * task ends.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.HttpUtils;

/**
 * 记录界面加载数据的异步任务
 */
class JiLuLoadTask extends AsyncTask<String, Integer, List<ProductItem>> {

    final MyJiLuActivity activity;

    JiLuLoadTask(MyJiLuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<ProductItem> doInBackground(String... params) {
        List<ProductItem> result = null;
        String content = "";
        // 如果网络可用
        if (HttpUtils.isNetworkAvailable(activity)) {
            try {
                content = HttpUtils.httpGet(params[0]);
            } catch (IOException e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                // A failed request also returns null and leaves recordList unchanged.
                return result;
            }
        }
        System.out.println("parameters:" + params[0]);
        if (content != null) {
            try {
                // 如果数据为空
                if ("".equals(content)) {
                    return result;
                }
                // 解析返回的数据，生成自己的数据列表
                result = new ArrayList<ProductItem>();
                try {
                    JSONObject object = new JSONObject(content);
                    // The status flag gates parsing: false means the server sent a reason instead
                    // of data, and null is returned so the list is kept.
                    activity.hasMore = object.getBoolean("status");
                    if (!activity.hasMore) {
                        activity.reason = object.getString("reason");
                        return null;
                    }
                    JSONArray dataObj = object.optJSONArray("data");
                    JSONObject itemJson = null;
                    ProductItem rProductItem = null;
                    // Each entry maps its rp_ keys in order to id, title, price, picture URL, item
                    // URL and quantity; missing keys become "", and a JSON error keeps the entries
                    // parsed so far.
                    for (int i = 0; i < dataObj.length(); i++) {
                        itemJson = dataObj.getJSONObject(i);
                        if (itemJson != null) {
                            rProductItem = new ProductItem(
                                    itemJson.optString("rp_iid"),
                                    itemJson.optString("rp_title"),
                                    itemJson.optString("rp_price"),
                                    itemJson.optString("rp_pic_url"),
                                    itemJson.optString("rp_item_url"),
                                    itemJson.optString("rp_quantity"));
                            result.add(rProductItem);
                        }
                    }
                    System.out.println("--> 解析成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<ProductItem> result) {
        activity.progressBar.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        if (!activity.hasMore) {
            Toast.makeText(activity, activity.reason,
                    Toast.LENGTH_SHORT).show();
        }
        if (result != null) {
            // 更新数据结构，通知控件刷新自己
            activity.recordList = result;
            activity.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
