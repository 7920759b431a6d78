/*
 * Loads the app grid for ReBiActivity in the background and applies it on the UI thread.
 * doInBackground copies the raw Object arguments into a String array and calls parseApps.
 * parseApps fetches the first URL, turns its apps array into AppItem objects, and stores the
 * user_info object as text on the activity. onPostExecute passes the result to showApps, which
 * hides the loading view, swaps in the new list, applies the login state to PreferenceStore and
 * refreshes the header. Apart from the returned list, activity.userInfoJson is the only link
 * between the two halves.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.AppItem;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask. The first execute argument is the app list URL, and the result is a List of
 * AppItem or null.
 */
class ReBiDataTask extends AsyncTask {
    /**
     * The screen whose views and fields both halves of the task update.
     */
    private final ReBiActivity activity;

    ReBiDataTask(ReBiActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求应用列表并解析返回的JSON
     *
     * @param url 请求地址
     * @return 应用列表
     */
    protected List parseApps(String... url) {
        String result = "";
        List list = null;

        // Without network, result stays empty and the method returns null below. An IOException
        // also returns null, since list is still null.
        if (HttpUtils.isNetworkAvailable(activity)) {
            try {
                result = HttpUtils.httpGet(url[0]);
            } catch (IOException e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                return list;
            }
        }

        System.out.println("parameters:" + url[0]);

        // A null or empty response returns null, which showApps treats as keeping the current
        // grid.
        if (result != null && !"".equals(result)) {

            try {
                // The list exists before parsing starts. A missing "apps" array or "user_info"
                // object ends in the generic catch, which returns the items added so far.
                list = new ArrayList<AppItem>();
                JSONObject jb = new JSONObject(result);
                JSONArray arr = jb.optJSONArray("apps");
                for (int i = 0; i < arr.length(); i++) {
                    // A non-object element makes getJSONObject throw, so parsing ends in the
                    // JSONException catch with the items added so far.
                    JSONObject object = arr.getJSONObject(i);

                    if (object == null) {
                        continue;
                    }

                    // Missing keys give opt defaults instead of throwing, so every object element
                    // becomes an AppItem.
                    AppItem appItem = new AppItem(object.optBoolean("is_native"),
                                                object.optString("open_mode"),
                                                object.optString("pic_url"),
                                                object.optString("web_url"));

                    list.add(appItem);
                }
                // user_info is kept as JSON text and parsed again in showApps on the UI thread.
                activity.userInfoJson = jb.optJSONObject("user_info").toString();
                System.out.println("--> 解析成功");
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
        } else {
            return null;
        }
    }

    /**
     * 刷新应用列表并保存返回的用户信息
     */
    protected void showApps(List list) {
        // The loading view is hidden first, whatever the result.
        activity.loading.setVisibility(View.GONE);
        // Any non-null result replaces the list, also one of the same size with other items.
        if (list != null) {
            activity.dataList = list;
            activity.gridAdapter.notifyDataSetChanged();
        }

        // is_login is read as a string, so only "true" or "false" change stored state. Any other
        // value, or a parse error, leaves it unchanged.
        if (activity.userInfoJson != null && !activity.userInfoJson.equals("")) {

            try {
                JSONObject results = new JSONObject(activity.userInfoJson);
                String loginStatus = results.getString("is_login");

                if (loginStatus.equals("true")) {
                    // Both objects are fetched before any setter runs, so if either is missing the
                    // catch fires and nothing from this response is stored.
                    JSONObject userInfo = results.getJSONObject("user_info");
                    JSONObject userAvatar = results.getJSONObject("user_avatar");
                    PreferenceStore.instance.setCoin(activity, userInfo.optInt("rp_coin"));
                    PreferenceStore.instance.setOrderCount(activity, userInfo.optInt("order_count"));
                    PreferenceStore.instance.setPhone(activity, userInfo.optString("rp_phone"));
                    PreferenceStore.instance.setUid(activity, userInfo.optString("rp_uid"));
                    PreferenceStore.instance.setGrade(activity, userInfo.optInt("rp_grade"));
                    PreferenceStore.instance.setIntegral(activity, userInfo.optInt("user_integral"));
                    PreferenceStore.instance.setName(activity, userInfo.optString("rp_nick"));

                    // Avatar URLs are saved only when user_avatar.status is true. Otherwise the
                    // previously stored images stay.
                    if (userAvatar.getBoolean("status")) {
                        PreferenceStore.instance.setUserImage(activity, userAvatar.optString("pic_small"));
                        PreferenceStore.instance.setUserImageHD(activity, userAvatar.optString("pic_medium"));
                    }
                } else if (loginStatus.equals("false")) {
                    // Clearing the token makes CoinDetailClickListener send the next tap to the
                    // login screen.
                    PreferenceStore.instance.clearLoginInfo(activity);
                    ApiConfig.accessToken = "";
                    Toast.makeText(activity, "登陆过期，请重新登陆", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This runs after every result, including a failed or null one, so the header reflects
        // whatever is stored.
        activity.updateUserInfo();

        super.onPostExecute(list);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // Arrays.copyOf with String[].class turns the raw Object arguments into a String array; a
        // non-String argument throws ArrayStoreException.
        return parseApps(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object list) {
        // The cast is unchecked; parseApps only ever returns a List or null.
        showApps((List) list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
