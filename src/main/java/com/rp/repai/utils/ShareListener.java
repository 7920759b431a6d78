/*
 * Answers each of the three share outcomes with one short Toast on the stored context. The
 * response object and the error details are not read.
 */
package com.rp.repai.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ / Qzone 分享结果回调：以 Toast 告知结果。
 */
public class ShareListener implements IUiListener {

	private final Context context;

	public ShareListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(context, "分享成功~！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(context, "分享失败，请重试~！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
	}
}
