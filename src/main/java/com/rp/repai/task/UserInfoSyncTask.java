/*
 * Fetches the user's profile with a GET and mirrors it into PreferenceStore on the UI thread. When
 * "is_login" is "true" it stores the user_info fields, stores avatar URLs only if user_avatar
 * reports success, and broadcasts "repai_action_user". When it is "false" it clears stored login
 * data, empties ApiConfig.accessToken and shows an expiry toast; any other value changes nothing.
 */
package com.rp.repai.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSyncTask extends AsyncTask {

	Context context;
	
	public UserInfoSyncTask(Context context){
		this.context = context;
	}
	
	/**
	 * Returns null when there is no network or the GET throws; params[0] is the URL.
	 */
	protected String request(String... params) {
		System.out.println("fuwukaiqi1111");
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
		if(result != null && !"".equals(result)) {	
			 try {
				 
				JSONObject jsonObject = new JSONObject(result);		
				
				// A missing "is_login" throws and is caught, leaving stored data untouched.
				String status = jsonObject.getString("is_login");
				if(status.equals("true")){
					// Both objects are fetched before any store, so if either is missing nothing
					// is written.
					JSONObject jsonInfo = jsonObject.getJSONObject("user_info");
					JSONObject jsonAvatar = jsonObject.getJSONObject("user_avatar");
					
					// Absent fields are stored as 0 or an empty string, overwriting earlier
					// values.
					PreferenceStore.instance.setCoin(context, jsonInfo.optInt("rp_coin"));
					PreferenceStore.instance.setOrderCount(context, jsonInfo.optInt("order_count"));
					PreferenceStore.instance.setPhone(context, jsonInfo.optString("rp_phone"));
					PreferenceStore.instance.setUid(context, jsonInfo.optString("rp_uid"));
					PreferenceStore.instance.setGrade(context, jsonInfo.optInt("rp_grade"));
					PreferenceStore.instance.setIntegral(context, jsonInfo.optInt("user_integral"));
					PreferenceStore.instance.setName(context, jsonInfo.optString("rp_nick"));
					// This throws if "status" is missing or not a boolean, after the profile
					// fields are already saved, so the avatar and broadcast are skipped.
					if(jsonAvatar.getBoolean("status")){
						PreferenceStore.instance.setUserImage(context, jsonAvatar.optString("pic_small"));
						PreferenceStore.instance.setUserImageHD(context, jsonAvatar.optString("pic_medium"));
					}
					
					Intent action = new Intent("repai_action_user");
					action.putExtra("status", status);
					context.sendBroadcast(action);
				}else if(status.equals("false")){
					PreferenceStore.instance.clearLoginInfo(context);
					// Later requests that append ApiConfig.accessToken, such as the avatar upload,
					// now send an empty token.
					ApiConfig.accessToken = "";
					Toast.makeText(context, "登陆过期，请重新登陆", Toast.LENGTH_SHORT).show();
				}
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
		super.onPreExecute();
	}
	
}
