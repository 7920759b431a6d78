/*
 * Chrome client that prints JavaScript alert, confirm and prompt messages before the default
 * handling. It drives the activity's progress view from load progress and copies each received
 * page title into titleView.
 */
package com.rp.repai;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        System.out.println("onJsAlert:" + message);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        System.out.println("onJsConfirm:" + message);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        System.out.println("onJsPrompt:" + message);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // The two checks overlap. Below 60 the view is shown, and from 60 on it is hidden. So
        // progress 30 shows it, while 60 or 100 hide it even though loading may still be under
        // way.
        if (newProgress < 100) {
            activity.progressView.setVisibility(View.VISIBLE);
        }
        if (newProgress >= 60) {
            activity.progressView.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // UrlOverrideWebViewClient's onPageFinished also writes titleView, so the last of the two
        // to run decides the shown title.
        activity.titleView.setText(title);
    }

}
