/*
 * Supplies one ImagePageFragment per ProductImage, built from that image's picture URL. As a
 * FragmentStatePagerAdapter it may destroy off-screen fragments and rebuild them through getItem.
 */
package com.rp.repai;

import android.support.v4.app.Fragment;

import com.rp.repai.model.ProductImage;

import java.util.List;

class ImagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    public List items;
	final ImagePagerActivity activity;
	public ImagePagerAdapter(ImagePagerActivity imagePagerActivity, android.support.v4.app.FragmentManager fm, List items) {
		super(fm);
		this.activity=imagePagerActivity;
		this.items = items;
	}
	@Override
	public Fragment getItem(int position) {
		return ImagePageFragment.newInstance(((ProductImage)items.get(position)).getPicUrl());
	}
	@Override
	public int getCount() {
		// A null list gives an empty pager.
		return items == null ? 0 : items.size();
	}
}
