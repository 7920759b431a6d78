/*
 * Shares a story to Sina Weibo once its image has loaded, along one of two paths. With the Weibo
 * app installed, it hands a text-plus-image message to the app through the activity's weiboApi.
 * Otherwise it uploads directly with the activity's weiboClient, but only while a saved Weibo
 * session is still valid. Direct uploads report back through WeiboShareCallback, which reaches the
 * activity through this listener's parent.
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

class WeiboShareImageListener implements ImageLoadingListener {

	final GuShiListClickListener parent;

	WeiboShareImageListener(GuShiListClickListener guShiListClickListener) {
		this.parent = guShiListClickListener;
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
			final Bitmap loadedImage) {
		if (parent.activity.weiboApi.isWeiboAppInstalled()) {
			com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = null;

			weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();

			TextObject textObject = new TextObject();
			// Joins the message, a marker, the target URL and a trailing mention: message "Hi" and
			// URL u give "Hi详情请撮>>u来自于 @热拍"; the upload below builds the same text.
			textObject.text = parent.item.getMessage()
							+ "详情请撮>>"
							+ parent.item.getTargetUrl() + "来自于 @热拍";
			weiboMessage.textObject = textObject;

			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(loadedImage);
			weiboMessage.imageObject = imageObject;

			com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the transaction id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			parent.activity.weiboApi.sendRequest(request);
		} else {

			// A saved session that is not valid stops the share with a toast that asks the user to
			// bind a Weibo account first.
			if (!WeiboTokenStore.loadSession(parent.activity).isSessionValid()) {
				Toast.makeText(parent.activity, "无新浪微博客户端，请先到我的界面绑定微博账号~！", Toast.LENGTH_SHORT)
						.show();
			} else {
				parent.activity.weiboClient.upload(
						parent.item.getMessage() + "详情请撮>>"
								+ parent.item.getTargetUrl() + "来自于 @热拍", loadedImage,
						"0.0", "0.0", new WeiboShareCallback(this));
			}

		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
