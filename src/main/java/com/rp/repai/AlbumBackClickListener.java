/*
 * Closes the TestPicActivity it was built with and replaces that exit's default transition with
 * the finish_enter and finish_exit animations.
 */
package com.rp.repai;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {
	final TestPicActivity activity;

	AlbumBackClickListener(TestPicActivity testpicactivity) {
		super();
		this.activity = testpicactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Must follow finish() directly so the finish animations apply to this exit.
		activity.overridePendingTransition(R.anim.finish_enter,
				R.anim.finish_exit);
	}

}
