/*
 * When the share image finishes loading, builds a WeChat webpage message for the activity's
 * shareItem and sends it with scene 0. The item URL becomes the webpage link and the item title
 * becomes the description. shareItem is read through ProductShareClickListener's activity and must
 * be set before the load completes. Cancelled, failed and started loads do nothing, so a failed
 * image sends no share.
 */
package com.rp.repai;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.rp.repai.utils.SignUtil;

class WeChatFriendShareImageListener implements ImageLoadingListener {

    final ProductShareClickListener clickListener;

    WeChatFriendShareImageListener(ProductShareClickListener clickListener) {
        this.clickListener = clickListener;
    }
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = this.clickListener.activity.shareItem.getItemUrl();

        WXMediaMessage msg = new WXMediaMessage(
                webpage);
        msg.description = this.clickListener.activity.shareItem.getTitle();

        // The image is scaled to a 100 by 100 thumbnail. The second argument tells bitmapToBytes
        // whether createScaledBitmap produced a new bitmap or returned the loaded one.
        Bitmap thumb = Bitmap.createScaledBitmap(loadedImage, 100, 100, true);
        msg.thumbData = SignUtil.bitmapToBytes(thumb, thumb != loadedImage);
        com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
        req.scene = 0;
        // The transaction string is built from "img", which gives the request its own tag.
        req.transaction = SignUtil.buildTransaction("img");
        req.message = msg;
        MyApplication.getWxApi(clickListener.activity).sendReq(req);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
