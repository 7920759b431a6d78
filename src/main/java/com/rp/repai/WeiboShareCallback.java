package com.rp.repai;

import android.widget.Toast;

import com.sina.weibo.sdk.b.c;

/**
 * Reports the weiboClient post result as a toast; a null argument shows no toast in either case.
 */
class WeiboShareCallback implements com.sina.weibo.sdk.net.g {
    final WeiboShareImageListener parent;

	WeiboShareCallback(WeiboShareImageListener weiboShareImageListener) {
		parent=weiboShareImageListener;
	}

	/**
	 * The overload taking c shows the failure toast.
	 */
	@Override
	public void a(c arg0) {
		if(arg0!=null)
			Toast.makeText(parent.parent.activity, "分享失败，请重试~！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The String overload shows the success toast.
	 */
	@Override
	public void a(String arg0) {
		if(arg0!=null)
			Toast.makeText(parent.parent.activity, "分享成功~！", Toast.LENGTH_SHORT).show();
	}

}
