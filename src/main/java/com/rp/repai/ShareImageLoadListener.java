/*
 * Shares a story to Sina Weibo once its picture has loaded, choosing between the installed Weibo
 * app, a prompt to bind an account, and a direct upload with the stored session. The text and
 * story come from the ShareMenuListener that started the load. The weiboApi and weiboClient used
 * come from the owning fragment.
 */
package com.rp.repai;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.rp.repai.utils.WeiboTokenStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

class ShareImageLoadListener implements ImageLoadingListener {
    final ShareMenuListener owner;

    ShareImageLoadListener(ShareMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // There are three outcomes. The message goes out through weiboApi. If that check fails and
        // the stored session check also fails, the user is asked to bind an account. Otherwise the
        // post goes through weiboClient.
        if (owner.owner.weiboApi.isWeiboAppInstalled()) {
            com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
            TextObject textObject = new TextObject();

            // The text joins the story message, a fixed prompt, the target URL and a fixed
            // signature, with no spaces between them.
            textObject.text = owner.item.getMessage() + "详情请撮>>"
                    + owner.item.getTargetUrl() + "来自于 @悦购";

            weiboMessage.textObject = textObject;
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(loadedImage);
            weiboMessage.imageObject = imageObject;

            com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest req = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the request's transaction tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.multiMessage = weiboMessage;
            owner.owner.weiboApi.sendRequest(req);
        } else if (!WeiboTokenStore
                .loadSession(owner.owner.getContext()).isSessionValid()) {
            Toast.makeText(owner.owner.getContext(),
                    "无新浪微博客户端，请先到我的界面绑定微博账号~！", Toast.LENGTH_SHORT).show();
        } else {
            // Uploads the same text with the loaded bitmap through the stored session, and
            // ShareMenuWeiboCallback receives the outcome.
            owner.owner.weiboClient.upload(owner.item.getMessage()
                    + "详情请撮>>" + owner.item.getTargetUrl()
                    + "来自于 @悦购", loadedImage, "0.0", "0.0", new ShareMenuWeiboCallback(this));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
}
