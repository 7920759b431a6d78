/*
 * Fetches payment parameters on a background thread and starts the matching payment. onPreExecute
 * shows the progress view. doInBackground GETs the URL passed as the first argument and parses the
 * JSON into a PayParams. onPostExecute hides the progress view, then calls startWeixinPay for
 * payType 4 or startAlipay for payType 3. The activity's payType must be set before execute,
 * because both the background and post phases read it.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.PayParams;
import com.rp.repai.utils.HttpUtils;

import org.json.JSONObject;

class PayParamsTask extends AsyncTask<String, Void, PayParams> {
    final WebViewActivity activity;

    PayParamsTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected PayParams doInBackground(String... params) {
        PayParams payParams = null;
        // Without a network the request is skipped and null reaches onPostExecute, which then
        // shows the failure toast.
        if (HttpUtils.isNetworkAvailable(activity)) {
            try {
                String payParamsStr = HttpUtils.httpGet(params[0]);
                // A null or empty response body leaves payParams null, with the same failure-toast
                // outcome.
                if (payParamsStr != null && !payParamsStr.equals("")) {
                    JSONObject o = new JSONObject(payParamsStr);

                    // Type 3 builds PayParams from a boolean status and six string fields. Type 4
                    // uses seven strings plus int retcode and timestamp. Any other payType leaves
                    // payParams null.
                    switch (activity.payType) {
                        case 3:
                            payParams = new PayParams(Boolean
                                    .valueOf(o.getBoolean("status")), o
                                    .getString("notify_url"), o
                                    .getString("order_name"), o
                                    .getString("orderid"), o
                                    .getString("partner_id"), o
                                    .getString("seller_id"), o
                                    .getString("total_price"));
                            break;
                        case 4:
                            payParams = new PayParams(o.getString("appid"),
                                    o.getString("noncestr"),
                                    o.getString("package"), o
                                    .getString("partnerid"), o
                                    .getString("prepayid"), o
                                    .getString("retmsg"),
                                    o.getString("sign"), o.getInt("retcode"),
                                    o.getInt("timestamp"));
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                return payParams;
            }
        }
        System.out.println("parameters:" + params[0]);
        return payParams;
    }

    @Override
    protected void onPostExecute(PayParams payParams) {
        this.activity.progressView.setVisibility(View.GONE);
        // payParams is checked first, so a failed fetch of either type falls through to the toast.
        if (payParams != null && activity.payType == 4) {
            activity.startWeixinPay(payParams);
        } else if (payParams != null && activity.payType == 3) {
            this.activity.startAlipay(payParams);
        } else {
            Toast.makeText(activity, "支付信息获取失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(payParams);
    }

    @Override
    protected void onPreExecute() {
        this.activity.progressView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
