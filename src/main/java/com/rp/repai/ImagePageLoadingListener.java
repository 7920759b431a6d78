/*
 * Ties one image page's load to its spinner and zoom attacher. Starting a load shows the progress
 * bar. Each of the three ending callbacks (failed, complete, cancelled) hides it, so the spinner
 * does not stay up after a load ends.
 */
package com.rp.repai;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Shows the page's spinner while its image loads and hides it once the load ends. The attacher was
 * made before the image was set, so it is refreshed when the image is in.
 */
class ImagePageLoadingListener implements ImageLoadingListener {

	final ImagePageFragment fragment;

	ImagePageLoadingListener(ImagePageFragment imagePageFragment) {
		fragment = imagePageFragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		fragment.progressBar.setVisibility(View.GONE);
		// Only a successful load refreshes the attacher; after a failure or a cancel, the attacher
		// keeps its earlier state.
		fragment.photoViewAttacher.update();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.GONE);
	}

}
