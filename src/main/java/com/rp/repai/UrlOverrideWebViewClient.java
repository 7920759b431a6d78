/*
 * Main WebView client that routes app-bridge URLs to native actions and keeps the title and bottom
 * bars in step with the page. onPageStarted switches to the pay bar on pay pages.
 * shouldOverrideUrlLoading intercepts every navigation and dispatches on a fixed 18-character
 * prefix or on the full URL. onPageFinished asks the page to send its item info back through the
 * repai JavaScript object and syncs the title.
 */
package com.rp.repai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ActivityTransition;

class UrlOverrideWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    UrlOverrideWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        System.out.println("wangcheng-----------------------------");
        activity.mainPageFinished = true;
        // Calls the page's app_bridge_item_info function and passes its result to
        // window.repai.executeApp_bridge_item_info. On pages without that function the script
        // fails and nothing is sent.
        view.loadUrl("javascript:window.repai.executeApp_bridge_item_info(app_bridge_item_info());");
        // An empty title is first filled from pageTitle and then replaced by the WebView's own
        // title if that differs, so the page's title wins whenever it differs from what is shown.
        if (this.activity.titleView.getText().toString().equals("")) {
            this.activity.titleView.setText(this.activity.pageTitle);
        }
        if (!this.activity.titleView.getText().toString().equals(view.getTitle())) {
            activity.titleView.setText(view.getTitle());
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // QQ bridge links are acted on here as well as in shouldOverrideUrlLoading; the text after
        // the prefix is used as the conversation target.
        if (url.contains("repai://app_bridge_open_qq/")) {
            com.tencent.open.wpa.WPA qqChat = new com.tencent.open.wpa.WPA(activity, MyApplication.getTencent(activity).getQQToken());
            qqChat.startWPAConversation(activity, url.replace("repai://app_bridge_open_qq/", ""), "");
        }
        // Pay pages under ApiConfig.base hide the default and share bars and show the pay bar.
        // Every other page only hides the pay bar and leaves the other two as they were.
        if (url.contains(ApiConfig.base + "/item/pay")) {
            this.activity.defaultBottomBar.setVisibility(View.GONE);
            this.activity.shareBottomBar.setVisibility(View.GONE);
            activity.payBottomBar.setVisibility(View.VISIBLE);
        } else {
            activity.payBottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("URL=" + url);
        String prefix = "";
        Uri uri = Uri.parse(url);
        if (url.length() > 18) {
            prefix = url.substring(0, 18);
        }
        if ("repai://weixin_pay".equals(prefix)) {
            // With the remainder "/123" this requests payGatewayUrl + "/123/pay_gateway/4".
            // payType is set before execute because PayParamsTask reads it in both its phases.
            String weChatParamUrl = ApiConfig.payGatewayUrl + url.substring(18) + "/pay_gateway/4";
            this.activity.payType = 4;
            new PayParamsTask(this.activity).execute(weChatParamUrl);
        } else if ("repai://alipay_app".equals(prefix)) {
            Toast.makeText(activity, "\u6682\u4e0d\u652f\u6301\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef~", Toast.LENGTH_LONG).show();
        } else if (url.contains("repai://app_bridge_open_qq/")) {
            com.tencent.open.wpa.WPA qqChat = new com.tencent.open.wpa.WPA(activity, MyApplication.getTencent(activity).getQQToken());
            qqChat.startWPAConversation(activity, url.replace("repai://app_bridge_open_qq/", ""), "");
        } else if ("repai://app_bridge_item_info".equals(url)) {
            this.activity.handleItemInfoBridge();
        } else if ("repai://app_bridge_closewebview".equals(url)) {
            activity.finish();
        } else if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            // Links carrying target=present open in a new WebViewActivity with type 1 and the
            // current pageTitle; other web links load in place.
            if (url.contains("target=present")) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", this.activity.pageTitle);
				intent.putExtra("type", 1);
				ActivityTransition.setTransition(R.anim.slidein_right, R.anim.slideout_left);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
            } else {
                view.loadUrl(url);

            }
        } else {
            // Any other scheme is handed to the system. If starting the activity throws, the
            // exception is swallowed and the page stays. For the taobao and itaobao schemes this
            // screen is cleared and closed after the hand-off.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slidein_right,
                        R.anim.slideout_left);
                if (uri.getScheme().equals("taobao")
                        || uri.getScheme().equals("itaobao")) {
                    activity.webView.clearAnimation();
                    activity.webView.clearView();
                    activity.finish();
                }
            } catch (Exception e) {

            }

        }
        // Always true, so the WebView never follows a URL on its own; even plain web links go
        // through view.loadUrl above.
        return true;
    }
}
