/*
 * Sends a password reset request in the background and acts on the JSON reply, showing the
 * activity's shared progress dialog for the whole run. A "true" status yields a new access token;
 * it is saved to ApiConfig and preferences and used to start a user info sync, and the activity
 * finishes.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.rp.repai.task.UserInfoSyncTask;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

class ResetPasswordTask extends AsyncTask<String, String, String>
{
	final ZhaoPassActivity activity;

	ResetPasswordTask(ZhaoPassActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Posts the form urls[1] (new password and code) to the URL urls[0]. Returns null when offline
	 * or when the request fails.
	 */
	protected String requestResetPassword(String[] urls) {
		String responseString = null;
		String url = urls[0];
		System.out.println("URL:" + url);
		try {
			if (HttpUtils.isNetworkAvailable(activity)) {
				try {
					responseString = HttpUtils.httpPost(url, urls[1]);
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
		return requestResetPassword(urls);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog belongs to the activity. handleResetResult dismisses it on every path,
		// including empty or malformed replies.
		activity.progressDialog.setMessage("请稍后......");
		activity.progressDialog.show();
	}
	
	protected void handleResetResult(String result) {
		super.onPostExecute(result);
		try {
			if (result != null && !"".equals(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws if status or reason is absent, so neither the token step nor
				// the toast runs then.
				String status = jsonObject.getString("status");
				String reason = jsonObject.getString("reason");
				if (status.equals("true")) {
					// Stored in the static field first, because the sync URL two lines below is
					// built from it.
					ApiConfig.accessToken = jsonObject.getString("rp_access_token");
					PreferenceStore.instance.setAccessToken(activity, ApiConfig.accessToken);
					new UserInfoSyncTask(activity).execute(ApiConfig.userInfoUrl+ApiConfig.accessToken);
					activity.finish();
				}
				Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A raw reply of exactly "1" also finishes the activity. It is not a JSON object, so the
		// parsing above failed quietly.
		if (result != null)
			if (result.equals("1")) {
				activity.finish();
			}
		activity.progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(String result) {
		handleResetResult(result);
	}
}
