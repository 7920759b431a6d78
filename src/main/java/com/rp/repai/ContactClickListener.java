/*
 * Opens the dialer with the number stored in PreferenceStore filled in; ACTION_DIAL only shows the
 * number, so the user still places the call.
 */
package com.rp.repai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rp.repai.utils.PreferenceStore;

/** 订单详情页：拨打客服热线 */
class ContactClickListener implements View.OnClickListener {
	final UserOrderDetailsActivity activity;

	ContactClickListener(UserOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + PreferenceStore.instance.getUmPhone(activity)));
		activity.startActivity(intent);
	}
}
