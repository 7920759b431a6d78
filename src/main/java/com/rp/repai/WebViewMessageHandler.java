/*
 * Handler that carries bridge requests onto the UI thread. Each message holds a string under the
 * Bundle key "data", and what selects the action. Codes 1 and 3 take a JSON object with opt and
 * url, and codes 2 and 4 take a bare URL. Code 5 takes item-info JSON that fills shareItem and
 * shows the share bar, and code 6 takes a URL that is checked for the pay prefixes. A JSON parse
 * error is printed and the message dropped.
 */
package com.rp.repai;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.ProductItem;
import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewMessageHandler extends Handler {
    final WebViewActivity activity;

    WebViewMessageHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            final String data = msg.getData().getString("data");
            JSONObject dataObj;
            switch (msg.what) {
                case 1:
                    dataObj = new JSONObject(data);
                    if (dataObj.optString("opt").equals("cart")) {
                        // The token is appended with "&", so the url must already carry a query
                        // string for the parameter to be well formed.
                        activity.openCartPage(dataObj.optString("url") + "&access_token=" + ApiConfig.accessToken);
                    } else {
                        // Any opt other than "cart" goes to handleCartRequest with the raw url.
                        // Case 1 passes true here and case 3 passes false.
                        activity.handleCartRequest(true, dataObj.optString("url"));
                    }
                    break;
                case 2:
                    this.activity.openCartPage(data + "&access_token=" + ApiConfig.accessToken);
                    break;
                case 3:
                    dataObj = new JSONObject(data);
                    if (dataObj.optString("opt").equals("cartapi")) {
                        // Only opt "cartapi" sends the request directly through ActionRequestTask
                        // with the token appended.
                        new ActionRequestTask(activity).execute(dataObj.optString("url") + "&access_token=" + ApiConfig.accessToken);
                    } else {
                        activity.handleCartRequest(false, dataObj.optString("url"));
                    }
                    break;
                case 4:
                    new ActionRequestTask(activity).execute(data + "&access_token=" + ApiConfig.accessToken);
                    break;
                case 5:
                    activity.itemInfoJson = data;
                    // itemInfoJson is stored even when empty, but only non-empty data rebuilds
                    // shareItem and switches the bars. optString turns absent rp_ fields into
                    // empty strings.
                    if (activity.itemInfoJson != null && !activity.itemInfoJson.equals("")) {
                        dataObj = new JSONObject(activity.itemInfoJson);
                        activity.shareItem = new ProductItem(dataObj.optString("rp_iid"), dataObj.optString("rp_title"),
                                dataObj.optString("rp_price"), dataObj.optString("rp_pic_url"), dataObj.optString("rp_item_url"),
                                dataObj.optString("rp_quantity"));
                        activity.payBottomBar.setVisibility(View.GONE);
                        activity.defaultBottomBar.setVisibility(View.GONE);
                        activity.shareBottomBar.setVisibility(View.VISIBLE);
                        // requestLayout is called after the visibility change so the share bar
                        // gets a fresh layout pass.
                        activity.shareBottomBar.requestLayout();
                    }
                    break;
                case 6:
                    String prefix = "";
                    if (data.length() >= 18) {
                        prefix = data.substring(0, 18);
                    }
                    if ("repai://weixin_pay".equals(prefix)) {
                        final String weChatParamUrl = ApiConfig.payGatewayUrl + data.substring(18) + "/pay_gateway/4";
                        System.out.println("weix=" + weChatParamUrl);
                        activity.payType = 4;
                        new PayParamsTask(this.activity).execute(weChatParamUrl);

                    } else if ("repai://alipay_app".equals(prefix)) {
                        Toast.makeText(activity, "\u6682\u4e0d\u652f\u6301\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef~", Toast.LENGTH_LONG).show();
                    } else {
                        // Any other string, including one shorter than 18 characters, is loaded in
                        // the activity's WebView.
                        activity.webView.loadUrl(data);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
