/*
 * Finishes a Weibo share once ImageLoader has loaded the product picture. onLoadingComplete is the
 * only callback with a body, so a failed or cancelled load shares nothing and shows no message. If
 * the Weibo app is installed, the text and bitmap go out as one multi-message request through
 * weiboShareApi. Otherwise, a valid stored session uploads the same text and bitmap through
 * weiboStatusesApi, with ProductWeiboShareCallback reporting the result. With neither, a toast
 * shows.
 */
package com.rp.repai;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.rp.repai.utils.WeiboTokenStore;

class ProductWeiboShareImageListener implements ImageLoadingListener {
    final ProductShareClickListener clickListener;

    ProductWeiboShareImageListener(ProductShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (clickListener.activity.weiboShareApi.isWeiboAppInstalled() ) {
            com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // The text is the title, a fixed phrase, the item URL and a fixed mention; the upload
            // branch below builds the same string.
            textObject.text = clickListener.activity.shareItem.getTitle() + "\u8be6\u60c5\u8bf7\u64ae>>"
                    + clickListener.activity.shareItem.getItemUrl() + "\u6765\u81ea\u4e8e @\u70ed\u62cd";
            weiboMessage.textObject = textObject;
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(loadedImage);
            weiboMessage.imageObject = imageObject;
            com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest sendMessageToWeiboRequest = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
            // The transaction is the current time in milliseconds, which gives each request its
            // own string.
            sendMessageToWeiboRequest.transaction = String.valueOf(System
                    .currentTimeMillis());
            sendMessageToWeiboRequest.multiMessage = weiboMessage;
            clickListener.activity.weiboShareApi.sendRequest(sendMessageToWeiboRequest);
        } else {
            // The session is read from WeiboTokenStore on every share rather than kept in this
            // listener.
            if (WeiboTokenStore.loadSession(clickListener.activity).isSessionValid()) {
                clickListener.activity.weiboStatusesApi.upload(
                        clickListener.activity.shareItem.getTitle() + "\u8be6\u60c5\u8bf7\u64ae>>"
                                + clickListener.activity.shareItem.getItemUrl() + "\u6765\u81ea\u4e8e @\u70ed\u62cd", loadedImage,
                        "0.0", "0.0", new ProductWeiboShareCallback(this));
            } else {
                Toast.makeText(clickListener.activity,
                        "\u65e0\u65b0\u6d6a\u5fae\u535a\u5ba2\u6237\u7aef\uff0c\u8bf7\u5148\u5230\u6211\u7684\u754c\u9762\u7ed1\u5b9a\u5fae\u535a\u8d26\u53f7~\uff01", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

}
