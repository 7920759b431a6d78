/*
 * Sends the sign-in GET behind a non-cancelable dialog and reports the outcome as a toast. If the
 * reply carries a non-null "status", only its "reason" is shown. Otherwise integral and coin are
 * saved to PreferenceStore, "today_is_signin_text" is shown, and "repai_action_qiandao" is
 * broadcast unless "today_is_signin" is "true".
 */
package com.rp.repai.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInTask extends AsyncTask {
	
	Context context;
	ProgressDialog progressDialog;
	
	public SignInTask(Context context){
		this.context = context;
	}
	
	/**
	 * Returns null when there is no network or the GET throws; params[0] is the URL.
	 */
	protected String request(String... params) {
		String data = null; 
		System.out.println("URL:"+params[0]);
		try {
			if(HttpUtils.isNetworkAvailable(context)){
				try{
					data = HttpUtils.httpGet(params[0]);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}	
			}
	      } catch (Exception e) {
	          e.printStackTrace();
	      }
		return data;
	}
	
	protected void handleResponse(String result) {
		super.onPostExecute(result);
		// Dismissed before any check, so the dialog closes even on an empty or invalid reply.
		progressDialog.dismiss();
		if(result != null && !"".equals(result)) {				
		  try {
			JSONObject jsonObject = new JSONObject(result);
			String message = "";
			// isNull is true for a missing key or JSON null, so any present status value selects
			// the reason-only branch.
			if(!jsonObject.isNull("status")){
				message = jsonObject.optString("reason");
			}else{
				// Throws when the text is missing, before anything is stored, so that case changes
				// no preferences.
				message = jsonObject.getString("today_is_signin_text");
				// optInt yields 0 for a missing or non-numeric field, so such a reply stores 0.
				PreferenceStore.instance.setIntegral(context, jsonObject.optInt("user_integral"));
				PreferenceStore.instance.setCoin(context, jsonObject.optInt("rp_coin"));
				if(!(jsonObject.optString("today_is_signin").equals("true"))){
					Intent action = new Intent("repai_action_qiandao");
					context.sendBroadcast(action);
				}
			}
			
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
	        }
		}
		System.out.println("result:" + result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("激光扫描中...");
		progressDialog.setCancelable(false);
    	progressDialog.show();
	}

}
