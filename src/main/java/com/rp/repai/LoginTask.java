/*
 * Posts the login form and applies the JSON reply. fetchData returns null when offline or on any
 * error. On the UI thread handleResponse saves the access token on success, starts a user-info
 * sync, finishes the activity, toasts the reason, and dismisses the dialog onPreExecute showed.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rp.repai.task.UserInfoSyncTask;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the login request off the main thread and shows the progress dialog while it runs.
 * params[0] is the full request URL, params[1] the form (the password) posted to it.
 */
class LoginTask extends AsyncTask {
    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    protected String fetchData(String[] params) {
        String result = null;
        System.out.println("URL:" + params[0]);
        try {
            // When offline nothing is posted and null is returned, so handleResponse only
            // dismisses the dialog.
            if (HttpUtils.isNetworkAvailable(activity)) {
                try {
                    result = HttpUtils.httpPost(params[0], params[1]);
                }
                catch (IOException e) {
                    Log.e("IOException is : ", e.toString());
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleResponse(String result) {
        super.onPostExecute(result);
        String status;
        String reason;
        if (result != null) {
            try {
            	if (null != result && !"".equals(result)) {
            		JSONObject jsonObject = new JSONObject(result);
            		status = jsonObject.getString("status");
            		reason = jsonObject.getString("reason");
            		if (status.equals("true")) {            		
            			// The token is kept both in ApiConfig for later request URLs and in
            			// preferences; the user-info URL is that base with the token appended.
            			ApiConfig.accessToken = jsonObject.getString("rp_access_token");
            			PreferenceStore.instance.setAccessToken(activity, ApiConfig.accessToken);
            			new UserInfoSyncTask(activity).execute(new String[]{ApiConfig.userInfoUrl + ApiConfig.accessToken});
            			activity.finish();
            		}
            		
                	// The server's reason is shown for success and failure alike; a missing status
                	// or reason key throws JSONException and skips the toast.
                	Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }

        // A bare "1" body also finishes the activity; it is not a JSON object, so the parse above
        // throws and is caught first.
        if (result != null && result.equals("1")) {
            activity.finish();
        }

        activity.progressDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The task uses raw generic types, so params arrive as Object[]; copyOf produces the
        // String[] that fetchData expects.
        return this.fetchData(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResponse(((String) result));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.setMessage("请稍后......");
        activity.progressDialog.show();
    }
}
