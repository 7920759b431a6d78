/*
 * Keeps the page indicator under the banner gallery in step with the selected banner.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * 轮播图片选中监听器类
 *
 */
class BannerSelectedListener implements AdapterView.OnItemSelectedListener {

	final ProductFragment fragment;

	BannerSelectedListener(ProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		List list = fragment.banners;
		int size = list.size();
		if (size == 0)
			return;
		// Gallery positions map onto banners by modulo, e.g. position 5 with 3 banners lights page
		// 2.
		fragment.pageIndicator.setCurrentPage(position % size);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
