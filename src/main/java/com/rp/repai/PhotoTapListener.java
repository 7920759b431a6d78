package com.rp.repai;

import android.view.View;

/**
 * Finishes the activity returned by getActivity() on any tap; the tap coordinates are ignored.
 */
class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final ImagePageFragment fragment;

	PhotoTapListener(ImagePageFragment imagePageFragment) {
		fragment=imagePageFragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		fragment.getActivity().finish();
	}

}
