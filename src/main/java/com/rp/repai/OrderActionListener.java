/*
 * Acts on an order-detail button by matching its visible label exactly. Paying opens a web page in
 * WebViewActivity. Confirming receipt and deleting start an ActionRequestTask of type ORDER with
 * an order URL. Reminding to ship and buying again only show a toast. Any other label does
 * nothing. The clicked view must be a TextView, or the cast throws.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;

/** 点击订单页面按钮，触发相应的动作 */
class OrderActionListener implements View.OnClickListener {
	final UserOrderDetailsActivity activity;

	OrderActionListener(UserOrderDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (((TextView) v).getText().equals("去付款")) { // 去付款
			// The URL is payLoginCheckUrl, then "/orderid/" and the order id, then a query string
			// with the app key and the current access token.
			String url = ApiConfig.payLoginCheckUrl + "/orderid/"
					+ activity.orderId + "/?appkey=YOUR_APP_KEY"
					+ "&access_token=" + ApiConfig.accessToken;
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("type", 1);
			intent.putExtra("title", "付款");
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		} else if (((TextView) v).getText().equals("确认收货")) { // 确认收货
			// The order id is joined directly onto orderReceiptUrl with no separator added, then
			// "/access_token/" and the token.
			new ActionRequestTask(activity, ActionType.ORDER)
					.execute(new String[] { ApiConfig.orderReceiptUrl
							+ activity.orderId + "/access_token/"
							+ ApiConfig.accessToken });
		} else if (((TextView) v).getText().equals("提醒发货")) { // 提醒发货
			Toast.makeText(activity, "提醒成功~！", Toast.LENGTH_SHORT).show();
		} else if (((TextView) v).getText().equals("删除订单")) { // 删除订单
			// Built the same way as the receipt URL, but starting from orderDeleteUrl.
			new ActionRequestTask(activity, ActionType.ORDER)
					.execute(new String[] { ApiConfig.orderDeleteUrl
							+ activity.orderId + "/access_token/"
							+ ApiConfig.accessToken });
		} else if (((TextView) v).getText().equals("再次购买")) {// 再次购买
			Toast.makeText(activity, "暂不支持，请关注下次更新~！",
					Toast.LENGTH_SHORT).show();
		}
	}
}
