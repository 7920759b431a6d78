/*
 * Shares a story to the WeChat timeline as a web page link once its picture has loaded, using the
 * message as both title and description, with a 100 by 100 thumbnail.
 */
package com.rp.repai;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.rp.repai.utils.SignUtil;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WxTimelineShareListener implements ImageLoadingListener {
    final ShareMenuListener owner;

    WxTimelineShareListener(ShareMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        // The shared link opens the story's target URL.
        localWXWebpageObject.webpageUrl = owner.item.getTargetUrl();
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(
                localWXWebpageObject);
        // Title and description both carry the message; the friend share sets only the
        // description.
        localWXMediaMessage.title = owner.item.getMessage();
        localWXMediaMessage.description = owner.item.getMessage();
        // Scaled to exactly 100 by 100 with filtering, ignoring the picture's aspect ratio.
        Bitmap thumbImage = Bitmap.createScaledBitmap(loadedImage,
                100, 100, true);
        // The loaded image stays in the loader's memory cache: only a scaled copy is recycled.
        localWXMediaMessage.thumbData = SignUtil.bitmapToBytes(thumbImage, thumbImage != loadedImage);
        com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
        // 1：分享到朋友圈
        req.scene = 1;
        req.transaction = SignUtil.buildTransaction("img");
        req.message = localWXMediaMessage;
        MyApplication.getWxApi(owner.owner.getContext()).sendReq(req);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
