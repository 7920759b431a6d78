/*
 * Fetches order counts by GET in the background. On the UI thread it copies the three values into
 * the activity's fields, saves them through PreferenceStore and refreshes the badges.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;

import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCountsTask extends AsyncTask<String, String, String>
{
	final WodeActivity activity;

	OrderCountsTask(WodeActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Only urls[0] is used. The result is null when the network is unavailable or the request
	 * throws.
	 */
	protected String requestOrderCounts(String[] urls) {
		String responseString = null;
		String url = urls[0];
		System.out.println("URL:" + url);
		try {
			if (HttpUtils.isNetworkAvailable(activity)) {
				try {
					responseString = HttpUtils.httpGet(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	protected String doInBackground(String... urls) {
		return requestOrderCounts(urls);
	}

	protected void applyOrderCounts(String result) {
		super.onPostExecute(result);
		try {
			if (result != null && !"".equals(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// Counts are applied only when the reply has no status key or a null one. A
				// missing count field throws and is caught, possibly after earlier fields were
				// already set.
				if (jsonObject.isNull("status") == true) {
					JSONObject counts = jsonObject.getJSONObject("count");
					activity.waitPayCount = counts.getInt("wait_payment");
					activity.waitDeliverCount = counts.getInt("wait_delivery");
					activity.waitReceiveCount = counts.getInt("wait_receipt");
					PreferenceStore.instance.setWaitPayment(activity,activity.waitPayCount);
					PreferenceStore.instance.setWaitDelivery(activity,activity.waitDeliverCount);
					PreferenceStore.instance.setWaitReceipt(activity,activity.waitReceiveCount);
					activity.refreshBadges();
				}				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("result:" + result);
		// A raw reply of exactly "1" finishes the activity, independent of the JSON handling
		// above.
		if (result != null)
			if (result.equals("1")) {
				activity.finish();
			}
	}

	@Override
	protected void onPostExecute(String result) {
		applyOrderCounts(result);
	}
}
