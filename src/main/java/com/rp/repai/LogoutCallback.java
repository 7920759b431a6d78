/*
 * Handles the Weibo logout response for SettingActivity. A JSON body whose "result" equals "true"
 * in any letter case resets the bind icon, clears the stored session, reloads activity.weiboToken
 * from the cleared store, and toasts success. A request exception toasts failure, while an empty
 * body, any other result or bad JSON shows nothing.
 */
package com.rp.repai;

import android.text.TextUtils;
import android.widget.Toast;

import com.rp.repai.utils.WeiboTokenStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutCallback implements RequestListener {

    final SettingActivity activity;
    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                // getString throws JSONException when "result" is missing. The catch below then
                // leaves the UI unchanged.
                String value = obj.getString("result");
                if ("true".equalsIgnoreCase(value)) {
                    activity.weiboBindIcon.setImageResource(R.drawable.setting_weibo_bind);
                    WeiboTokenStore.clearSession(activity);
                    // Reloading, rather than setting a value directly, keeps weiboToken equal to
                    // what WeiboTokenStore now holds.
                    activity.weiboToken = WeiboTokenStore.loadSession(activity);
                    Toast.makeText(activity, "注销成功！", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity, "注销失败！", Toast.LENGTH_LONG).show();
    }
}
