/*
 * Shares a story to the WeChat timeline once its image has loaded. GuShiListClickListener starts
 * the load with this listener. onLoadingComplete wraps the story's target URL in a web-page
 * message, with the story text as both title and description and a 100x100 thumbnail. When the
 * load fails or is cancelled, the empty callbacks leave the share undone.
 */
package com.rp.repai;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.rp.repai.utils.SignUtil;

class WeChatTimelineShareListener implements ImageLoadingListener {

	final GuShiListClickListener parent;

	WeChatTimelineShareListener(GuShiListClickListener guShiListClickListener) {
		parent = guShiListClickListener;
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
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = parent.item.getTargetUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = parent.item.getMessage();
		msg.description = parent.item.getMessage();
		// Returns loadedImage unchanged when it is already 100x100; the comparison below covers
		// that case.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(loadedImage, 100, 100,
				true);
		// The loaded image stays in the loader's memory cache: only a scaled copy is recycled.
		msg.thumbData = SignUtil.bitmapToBytes(thumbBmp, thumbBmp != loadedImage);

		com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
		// 1: timeline
		req.scene = 1;
		req.transaction = SignUtil.buildTransaction("img");
		req.message = msg;
		// The request has the same shape as the chat-session share; only the scene and the title
		// differ.
		MyApplication.getWxApi(parent.activity).sendReq(req);

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
