package com.rp.repai;

import android.view.View;

import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;

/** 订单按钮点击：确认收货，否则取消订单 */
class OrderButtonListener implements View.OnClickListener {
	final UserOrderDetailsActivity activity;

	OrderButtonListener(UserOrderDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 确认收货 sends the receipt request, 删除订单 the delete request, any other label the cancel
		// request. Each appends the order id and access token to the URL.
		if (this.activity.secondaryButton.getText().equals("确认收货")) {
			new ActionRequestTask(activity, ActionType.ORDER)
					.execute(new String[] { ApiConfig.orderReceiptUrl
							+ activity.orderId + "/access_token/"
							+ ApiConfig.accessToken });
		} else if (this.activity.secondaryButton.getText().equals("删除订单")) {
			new ActionRequestTask(activity, ActionType.ORDER)
					.execute(new String[] { ApiConfig.orderDeleteUrl
							+ activity.orderId + "/access_token/"
							+ ApiConfig.accessToken });
		} else {
			new ActionRequestTask(activity, ActionType.ORDER)
					.execute(new String[] { ApiConfig.orderCancelUrl
							+ activity.orderId + "/access_token/"
							+ ApiConfig.accessToken });
		}

	}
}
