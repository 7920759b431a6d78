package com.rp.repai;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * 用于负责在开启个人特卖面板的情况下，对轮播控件进行切换操作的处理器
 *
 */
class GalleryHandler extends Handler {
	final ProductFragment fragment;

	GalleryHandler(ProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ticks can arrive before the header exists. A simulated right-arrow key steps the gallery
		// forward one item.
		if (null != fragment.bannerGallery)
			fragment.bannerGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		super.handleMessage(msg);
	}
}
