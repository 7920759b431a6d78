/*
 * Receives the outcome of a Weibo post request and shows a short toast for failure or success. The
 * Context comes through a chain of owner fields that starts at the share image listener.
 */
package com.rp.repai;

import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Reports the outcome of the weiboClient post with a toast. A null argument on either callback
 * shows nothing.
 */
class ShareMenuWeiboCallback implements
        com.sina.weibo.sdk.net.RequestListener {
    final ShareImageLoadListener owner;

    ShareMenuWeiboCallback(ShareImageLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (e != null) {
            // owner.owner.owner walks from this callback through two owner objects to the object
            // that supplies the Context; a null link in that chain would throw here.
            Toast.makeText(
                    owner.owner.owner.getContext(),
                    "分享失败，请重试~！",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onComplete(String response) {
        if (response != null) {
            Toast.makeText(
                    owner.owner.owner.getContext(),
                    "分享成功~！",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
