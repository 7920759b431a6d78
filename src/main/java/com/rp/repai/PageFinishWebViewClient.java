/*
 * WebView client whose only job is to set the activity's pageFinished flag each time a page
 * finishes loading, before the default handling runs.
 */
package com.rp.repai;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageFinishWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    PageFinishWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.pageFinished = true;
        super.onPageFinished(view, url);
    }
}
