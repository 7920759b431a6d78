/*
 * Closes the image grid on back, sliding it out to the right while the previous screen comes in
 * from the left.
 */
package com.rp.repai;

import android.view.View;

class ImageGridBackListener implements View.OnClickListener {
    final ImageGridActivity activity;

	ImageGridBackListener(ImageGridActivity imageGridActivity) {
		this.activity = imageGridActivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
