package com.rp.repai;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.rp.repai.utils.WeiboTokenStore;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博认证授权回调：授权成功后保存 Token 并更新绑定图标。
 */
class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
	final SettingActivity activity;

	WeiboAuthListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, "取消授权", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle bundle) {
		// 从 Bundle 中解析 Token
		this.activity.weiboToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle);
		// The bind icon and stored session change only when the parsed token's isSessionValid()
		// returns true; otherwise nothing is saved and weiboToken keeps the rejected value.
		if (this.activity.weiboToken.isSessionValid()) {
			this.activity.weiboBindIcon.setImageResource(R.drawable.abby_binded);
			// 保存 Token
			WeiboTokenStore.saveSession(activity, activity.weiboToken);
			Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
		} else {
			// An empty or missing "code" leaves just the plain failure text.
			String code = bundle.getString("code");
			String message = "授权失败";
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity,
				"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
