package com.rp.repai;

import android.view.View;

/**
 * Finishes the activity returned by c() on any tap; the tap coordinates are ignored.
 */
class PhotoTapListener implements uk.co.senab.photoview.i {
    final ImagePageFragment fragment;

	PhotoTapListener(ImagePageFragment imagePageFragment) {
		fragment=imagePageFragment;
	}

	@Override
	public void a(View arg0, float arg1, float arg2) {
		fragment.c().finish();
	}

}
