/*
 * Reloads the order list from page 1 when a broadcast reports a successful order action.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.rp.repai.utils.ActionType;

class OrderRefreshReceiver extends BroadcastReceiver {
	
	final MyOrderActivity activity;

	OrderRefreshReceiver(MyOrderActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String extra = intent.getStringExtra("status");
		ActionType actionType = (ActionType)intent.getSerializableExtra("type");
		// Needs type ORDER, status "true" and an existing load task that is not running, so the
		// refresh is dropped while a page is loading or before any load has started.
		if (actionType != null && actionType == ActionType.ORDER
				&& extra != null 
				&& extra.equals("true") 
				&& this.activity.loadTask != null 
				&& this.activity.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
		   	    this.activity.page = 1;
			    this.activity.loadTask = new OrderListTask(this.activity);
			    this.activity.loadTask.execute(new String[]{activity.buildOrderUrl()});
		}
	}
}
