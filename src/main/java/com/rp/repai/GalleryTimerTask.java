/*
 * Runs on the Timer's thread at each tick and only posts message 1 to the fragment's handler, so
 * the gallery is moved on the handler's thread.
 */
package com.rp.repai;

import java.util.TimerTask;

/**
 *主要用于向主线程发送消息
 *通过handler对轮播控件的内容进行更新
 */
class GalleryTimerTask extends TimerTask {
	final ProductFragment fragment;

	GalleryTimerTask(ProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * 向主处理器发送信息，对轮播控件进行更新<br/>
	 * 实现了父类TimerTask的 abstract方法
	 */
	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(1);
	}
}
