/*
 * Loads the product image grid off the main thread. onPreExecute shows the loading view.
 * doInBackground GETs the URL in params[0] and turns each entry of the "data" array into a
 * ProductImage. onPostExecute hides the loading view and, only for a non-empty list, installs it
 * in the activity, prunes the selection, and refreshes the grid and the count button. A null or
 * empty result leaves the previous grid and selection as they were.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageGridTask extends AsyncTask {
    final SPImageGridActivity activity;

    ImageGridTask(SPImageGridActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null with no network, on IOException or on an empty body. On a parse error it
     * returns the items parsed so far, possibly an empty list.
     */
    protected List requestImages(String... parameters) {
        List<ProductImage> imageList = null;
        String jsonString = "";
            // 通过http协议访问网络
            if (HttpUtils.isNetworkAvailable(this.activity)) {
                try {
                    // Only parameters[0] is read, so the caller must pass the URL as the first
                    // argument.
                    jsonString = HttpUtils.httpGet(parameters[0]);
                } catch(IOException e) {
                    Log.e("IOException is : ",e.toString());
                    e.printStackTrace();
                    return imageList;
                }
            }
            System.out.println("parameters:" + parameters[0]);

            if (jsonString != null && !"".equals(jsonString)) {
                // 解析JSON
                try {
                    imageList = new ArrayList<>();
                    JSONObject object = new JSONObject(jsonString);
                    // optJSONArray gives null when "data" is missing or is not an array. The loop
                    // then throws NullPointerException, which the generic catch turns into an
                    // empty list.
                    JSONArray jsonArray = object.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String iid = jsonObject.optString("rp_iid");
                        // optString yields "" for a missing key, so an entry with absent fields
                        // still becomes an item holding empty strings.
                        ProductImage item = new ProductImage(iid,
                                jsonObject.optString("rp_item_url"),
                                jsonObject.optString("rp_pic_url"),
                                jsonObject.optString("rp_price"),
                                jsonObject.optString("rp_quantity"),
                                jsonObject.optString("rp_title"));
                        imageList.add(item);
                    }
                    System.out.println("--> 解析成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return imageList;
                } catch (Exception e) {
                    e.printStackTrace();
                    return imageList;
                }
            } else {
                return null;
            }
        return imageList;
    }

    protected void applyImages(List result) {

        activity.loading.setVisibility(View.GONE);
        if (result != null && result.size() > 0) {
            activity.imageList = result;
            // The selection keeps only the ids of the new grid, and the count is that of the
            // selection, so the button, the limit and the returned list agree.
            List<String> iids = new ArrayList<>();
            for (ProductImage item : (List<ProductImage>) result) {
                iids.add(item.getId());
            }
            activity.paramMap.keySet().retainAll(iids);
            activity.selectedCount = activity.paramMap.size();
            activity.gridAdapter.notifyDataSetChanged();
            activity.confirmButton.setText("完成(" + activity.selectedCount + ")");
        }
        super.onPostExecute(result);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask passes params as Object[]. Copying them into String[] throws
        // ArrayStoreException if any argument is not a String.
        return this.requestImages(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        // result is null when the request failed, and applyImages then only hides the loading
        // view.
        this.applyImages((List) result);
    }

    @Override
    protected void onPreExecute() {
        activity.loading.setVisibility(View.VISIBLE);
        super.onPreExecute();

    }
}
