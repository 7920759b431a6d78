/*
 * Handles a tap on a ReBiActivity list entry: with a non-empty access token it opens that entry's
 * URL in WebViewActivity, otherwise it starts LoginActivity for a result.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rp.repai.model.AppItem;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ActivityTransition;

class HotCoinItemClickListener implements AdapterView.OnItemClickListener {
	
	final ReBiActivity activity;

	HotCoinItemClickListener(ReBiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		AppItem appItem = null;

		// A null or empty token is treated as logged out.
		if (ApiConfig.accessToken != null && !ApiConfig.accessToken.equals("")) {
			Intent intent = new Intent(this.activity, WebViewActivity.class);
	       	intent.putExtra("type", 1);
	       	intent.putExtra("title", "热币");
	       	appItem = (AppItem) this.activity.dataList.get(position);
	       	// The token is joined with '&', so the entry URL must already carry a query string;
	       	// e.g. "…?id=3" becomes "…?id=3&access_token=<token>".
	       	intent.putExtra("url", appItem.getUrl() + "&access_token=" + ApiConfig.accessToken);
	       	// Only entries whose type is "push" arm the slide-in transition before the start.
	       	if (appItem.getType().equals("push")) {
	       		ActivityTransition.setTransition(R.anim.pull_in_right, R.anim.push_out_left);
	       	}
	       	this.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(this.activity, LoginActivity.class);
    		ActivityTransition.setTransition(R.anim.pull_in_right, R.anim.push_out_left);
			this.activity.startActivityForResult(intent, 1000);
		}
	}
}
