package com.rp.repai;

import android.os.Handler;
import android.os.Message;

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
		// Ticks can arrive before the header exists. Each tick selects the next item; a right-arrow
		// key would not move, since a banner as wide as the gallery leaves no next child laid out.
		if (null != fragment.bannerGallery)
			fragment.bannerGallery.setSelection(fragment.bannerGallery.getSelectedItemPosition() + 1);
		super.handleMessage(msg);
	}
}
