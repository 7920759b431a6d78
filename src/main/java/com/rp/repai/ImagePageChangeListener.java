/*
 * Keeps ImagePagerActivity's page indicator and its product details in step with the page shown in
 * its ViewPager.
 */
package com.rp.repai;

import com.rp.repai.model.ProductImage;

import java.util.List;

class ImagePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    @Override
	public void onPageSelected(int position) {
		// Shows a 1-based page number against the adapter's count: position 0 of 5 pages passes 1
		// and 5 to the format string.
		String text = activity.getString(R.string.viewpager_indicator, position + 1,
                activity.pager.getAdapter().getCount());
        activity.pageIndicator.setText(text);
        // items must line up with the pager adapter's list and hold ProductImage entries, since
        // position indexes it directly.
        activity.bindItem((ProductImage)items.get(position));
	}
    final ImagePagerActivity activity;
    private final List items;
	ImagePageChangeListener(ImagePagerActivity imagePagerActivity,
			List items) {
		activity=imagePagerActivity;
		this.items=items;
	}
   
	@Override
	public void onPageScrollStateChanged(int state) {
		

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

}
