/*
 * Feeds ProductFragment.banners to a Gallery-style view, one ImageView per cell, loaded from each
 * banner's image URL through ImageLoader. It keeps no copy of the list, so changes to
 * fragment.banners show on the next redraw.
 */
package com.rp.repai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.BannerItem;

/**
 * 首页轮播的适配器：位置不断增长（循环轮播），position % 轮播数 即所显示的图片
 */
class BannerAdapter extends BaseAdapter {
	final ProductFragment fragment;
	private final Context context;

	BannerAdapter(ProductFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public int getCount() {
		// No end while there are banners, so the timer's step to the right never stops.
		return fragment.banners.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: position 7 with 3 banners gives banner 7 % 3 = 1.
		return fragment.banners.get(position % fragment.banners.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Scale type and layout params are set only on new views; recycled ImageViews keep
			// them and only get a new image.
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		ImageLoader.getInstance().displayImage(((BannerItem) getItem(position)).getImageUrl(), imageView);
		return imageView;
	}
}
