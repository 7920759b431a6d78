package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's result listener (share, sign-in).
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
