/*
 * Polls for push messages with a GET and posts one system notification per entry of "list" when
 * the reply's status is "true". Each notification opens TabMainActivity with the PushMessage as
 * the "push" extra and disappears once tapped. No dialog is shown; request runs in the background
 * and handleResponse parses the reply on the UI thread.
 */
package com.rp.repai.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.rp.repai.R;
import com.rp.repai.TabMainActivity;
import com.rp.repai.model.PushMessage;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPushTask extends AsyncTask {

	Context context;
	
	public NotificationPushTask(Context context){
		this.context = context;
	}
	
	/**
	 * FLAG_UPDATE_CURRENT means that if a PendingIntent with the same request code already exists,
	 * its extras are replaced by this message.
	 */
	private void showNotification(PushMessage pushMessage){
		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = 
			(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
							                                   
		// 定义Notification的各种属性
		Intent intent = new Intent(context, TabMainActivity.class);
		intent.putExtra("push", pushMessage);
		// The notification's ID is also the request code, so each message keeps its own PendingIntent
		// and extras.
		int id = (int) (Math.random() * 1000);
		PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(pi).setAutoCancel(true).setContentTitle("热拍")
				.setContentText(pushMessage.getMessage())
                .setSmallIcon(R.drawable.logo);
		// Only "1" adds the default sound; any other value posts the notification without it.
		if(pushMessage.getOpenSound().equals("1")){
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}            
        
        
        notificationManager.notify(id, builder.build());
	}

	/**
	 * Returns null when there is no network or the GET throws; params[0] is the URL.
	 */
	protected String request(String... params) {
		String data = null; 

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
	
	/**
	 * A missing "status" or "list" throws and is caught before any notification; a malformed entry
	 * stops the loop, leaving earlier entries already posted.
	 */
	protected void handleResponse(String result) {
		super.onPostExecute(result);
		try {
			if(result != null && !"".equals(result)) {	
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
				if(status.equals("true")){
					//遍历list数组
					 JSONArray jsonArray = jsonObject.getJSONArray("list");
					 for(int i = 0; i < jsonArray.length(); i++){
						 //生成Notification实体类
						 JSONObject jsonMessage = jsonArray.getJSONObject(i);
						 
						 // optString gives an empty string for absent keys, so an entry missing
						 // fields still produces a notification.
						 showNotification(new PushMessage(
								jsonMessage.optString("message"),
								jsonMessage.optString("openmode"),
								jsonMessage.optString("opensound"),
								jsonMessage.optString("openurl")
						));
					 }
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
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
