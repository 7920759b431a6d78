/*
 * Closes the detail list when back is tapped; overridePendingTransition has to follow finish() so
 * the custom exit animation replaces the default one.
 */
package com.rp.repai;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener{
	final DetailListActivity activity;
	

	BackClickListener(DetailListActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
	}

}
