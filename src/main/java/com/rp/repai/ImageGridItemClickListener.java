/*
 * On any grid item click, only asks the grid adapter to redraw its cells; the clicked position,
 * view and id are ignored.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AdapterView;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridActivity activity;
	ImageGridItemClickListener(ImageGridActivity imageGridActivity) {
		activity = imageGridActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.gridAdapter.notifyDataSetChanged();
	}
}
