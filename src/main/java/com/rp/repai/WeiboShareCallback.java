/*
 * Turns the result of a direct Weibo upload into a toast on the story list activity, reached
 * through WeiboShareImageListener and then GuShiListClickListener.
 */
package com.rp.repai;

import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;

class WeiboShareCallback implements com.sina.weibo.sdk.net.RequestListener {
    final WeiboShareImageListener parent;

	WeiboShareCallback(WeiboShareImageListener weiboShareImageListener) {
		parent=weiboShareImageListener;
	}

	/**
	 * onWeiboException shows the failure toast.
	 */
	@Override
	public void onWeiboException(WeiboException error) {
		// A null exception shows no toast.
		if(error!=null)
			Toast.makeText(parent.parent.activity, "分享失败，请重试~！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * onComplete shows the success toast.
	 */
	@Override
	public void onComplete(String response) {
		// A null response shows no toast.
		if(response!=null)
			Toast.makeText(parent.parent.activity, "分享成功~！", Toast.LENGTH_SHORT).show();
	}

}
