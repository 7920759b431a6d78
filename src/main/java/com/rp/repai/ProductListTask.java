/*
 * Runs one page request for MenuListFragment. onPreExecute shows the progress bar, and
 * doInBackground fetches params[0] and turns each "data" entry into a ProductItem. onPostExecute
 * hides the bar, ends the pull-to-refresh state and, when a list came back, swaps it into
 * fragment.products and refreshes the adapter. fragment.page, read on the background thread,
 * decides whether the items start a fresh list or extend the current one.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of products. Page 0 builds a new list; later pages append to a copy of
 * fragment.products, which the list view keeps reading until applyProducts swaps it in.
 */
class ProductListTask extends AsyncTask {
    final MenuListFragment fragment;

    ProductListTask(MenuListFragment fragment) {
        this.fragment = fragment;
    }


    protected List requestProducts(String... parameters) {

        List<ProductItem> products = null;

        // On page 0, products stays null until a body arrives. For example, page 0 without network
        // returns null and the shown list stays, while page 2 without network returns the
        // unchanged copy.
        if(fragment.page > 0) {
            products = new ArrayList<ProductItem>(fragment.products);
        }

        String jsonString = "";

        // getActivity() is null once the fragment is detached. No request is then made, and
        // jsonString stays "".
        if (fragment.getActivity() != null && HttpUtils.isNetworkAvailable(fragment.getActivity())) {

            // 通过http协议访问网络
            try {
                jsonString = HttpUtils.httpGet(parameters[0]);
            } catch (IOException e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                // An IOException returns the same value as having no network.
                return products;
            }
        }

        System.out.println("parameters:" + parameters[0]);
        if (jsonString != null && !"".equals(jsonString)) {
                /* 解析JSON */
            try {
                if(fragment.page == 0){
                    // On page 0 the new list is created only after a non-empty body arrives, so a
                    // failed fetch never clears the shown list.
                    products = new ArrayList<>();
                }

                JSONObject object = new JSONObject(jsonString);
                // A missing "data" array makes the loop throw NullPointerException, which is
                // caught below. Page 0 then returns an empty list, and applyProducts installs it.
                JSONArray jsonArray = object.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    if (jsonObject2 != null) {
                        ProductItem product = new ProductItem(
                                jsonObject2.optString("rp_iid"),
                                jsonObject2.optString("rp_title"),
                                jsonObject2.optString("rp_price"),
                                jsonObject2.optString("rp_old_price"),
                                jsonObject2.optString("rp_discount"),
                                jsonObject2.optString("rp_pic_url"),
                                jsonObject2.optString("item_url"),
                                jsonObject2.optString("rp_sold"),
                                jsonObject2.optString("tag_name"),
                                jsonObject2.optString("tag_color"),
                                jsonObject2.optString("target"));
                        products.add(product);
                    }
                }
                System.out.println("--> 解析成功");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Parse errors are caught above, so the list holds every item parsed before the failure.
        return products;
    }

    protected void applyProducts(List result) {
        fragment.progressBar.setVisibility(View.GONE);
        // Refresh completion runs even for a null result, so the pull-to-refresh indicator always
        // stops.
        fragment.listView.onRefreshComplete();
        if (result != null) {
            fragment.products = result;
            fragment.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(result);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask passes params as Object[]. Copying them into String[] throws
        // ArrayStoreException if any argument is not a String.
        return this.requestProducts(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.applyProducts((List) result);
    }

    @Override
    protected void onPreExecute() {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
