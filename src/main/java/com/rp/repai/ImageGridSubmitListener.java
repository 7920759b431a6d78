/*
 * Collects the images picked in the grid and hands them to AddGuShiActivity, then closes the
 * picker. The values of the adapter's selectedMap serve as indexes into the activity's imageList.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

import com.rp.repai.model.ImageItem;

import java.util.ArrayList;
import java.util.Iterator;

class ImageGridSubmitListener implements View.OnClickListener {

    final ImageGridActivity activity;
	ImageGridSubmitListener(ImageGridActivity imageGridActivity) {
		activity = imageGridActivity;
	}
	@Override
	public void onClick(View view) {
		ArrayList<ImageItem> t_list = new ArrayList<ImageItem>();
		// Each value is an Integer position stored by ImageItemClickListener.
		Iterator iterator = activity.gridAdapter.selectedMap.values().iterator();
		while (iterator.hasNext()) {
			t_list.add((ImageItem) activity.imageList.get(((Integer) iterator.next()).intValue()));
		}
		Intent intent = new Intent(activity,
				AddGuShiActivity.class);
		// With CLEAR_TOP and SINGLE_TOP set, an AddGuShiActivity already in the task is brought to
		// the front and gets this intent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", 1);
		// Sent as a Serializable ArrayList, so each ImageItem must be serializable.
		intent.putExtra("list", t_list);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
