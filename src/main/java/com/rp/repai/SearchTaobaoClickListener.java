/*
 * Opens WebViewActivity on the shop search URL with the detail list's keyword appended, type 1 and
 * the keyword as title, sliding in from the right.
 */
package com.rp.repai;

import com.rp.repai.utils.ApiConfig;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchTaobaoClickListener implements OnClickListener {
	final DetailListActivity activity;

	SearchTaobaoClickListener(DetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(activity, WebViewActivity.class);
			// The keyword is URL-encoded as UTF-8, so a space becomes + and non-ASCII text becomes
			// %XX bytes; the checked exception cannot occur for UTF-8 but still has to be caught.
			intent.putExtra("url",
					ApiConfig.searchTaobaoUrl
							+ URLEncoder.encode(activity.keyword, "UTF-8"));
			intent.putExtra("type", 1);
			intent.putExtra("title", activity.keyword);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
