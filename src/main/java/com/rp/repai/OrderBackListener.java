/*
 * Closes the order-details screen and plays the finish_enter and finish_exit animations. The
 * transition is set right after finish() so that it applies to this exit.
 */
package com.rp.repai;

import android.view.View;

/** 订单详情页返回按钮 */
class OrderBackListener implements View.OnClickListener {
	final UserOrderDetailsActivity activity;

	OrderBackListener(UserOrderDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.finish_enter,
				R.anim.finish_exit);
	}
}
