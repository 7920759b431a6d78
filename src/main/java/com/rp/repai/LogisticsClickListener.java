/*
 * Opens the express tracking page in WebViewActivity for one shipment, filling
 * ApiConfig.expressQueryUrl with the carrier and tracking number given when the listener was
 * built.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

import com.rp.repai.utils.ApiConfig;

class LogisticsClickListener implements View.OnClickListener {
	final OrderGroupAdapter adapter;
	private final String company;
	private final String trackingNumber;

	LogisticsClickListener(OrderGroupAdapter adapter, String company, String trackingNumber) {
		super();
		this.adapter = adapter;		
		this.company = company;
		this.trackingNumber = trackingNumber;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, WebViewActivity.class);
		intent.putExtra("title", "查看物流");
		intent.putExtra("type", 1);
		// String.format fills the placeholders by position: company first, trackingNumber second.
		intent.putExtra("url", String.format(ApiConfig.expressQueryUrl,new Object[] {
                company, trackingNumber }));
		adapter.activity.startActivity(intent);
		// Called right after startActivity so this slide animation replaces the default one.
		adapter.activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
}
