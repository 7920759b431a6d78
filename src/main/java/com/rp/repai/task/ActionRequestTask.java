/*
 * Runs one HTTP GET in the background and reacts to its JSON reply on the UI thread. The URL is
 * the first execute parameter; onPreExecute can show a modal dialog, doInBackground turns the
 * parameters into strings and calls request, and onPostExecute hands the body to handleResponse. A
 * reply whose status is "true" is broadcast as "repai_action_order" with the action type, and the
 * reason text is shown as a toast unless the type is JUBAO.
 */
package com.rp.repai.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRequestTask extends AsyncTask {
	
	Context context;
	/**
	 * Decides whether GUSHILOVE reason texts are replaced and whether JUBAO skips the toast, and
	 * travels in the broadcast.
	 */
	ActionType type = ActionType.DEFAULT;
	ProgressDialog progressDialog;
	/**
	 * When false, progressDialog is never created and stays null, so both onPreExecute and
	 * handleResponse check this flag before touching it.
	 */
	boolean showProgress = true;
	
	public ActionRequestTask(Context context){
		this.context = context;
	}
	
	public ActionRequestTask(Context context, ActionType type){
		this.context = context;
		this.type = type;
	}
	
	public ActionRequestTask(Context context, ActionType type, boolean showProgress){
		this.context = context;
		this.type = type;
		this.showProgress = showProgress;
	}
	
	/**
	 * params[0] is the URL and is read before the try, so an empty array throws here; further
	 * entries are ignored. Returns null when there is no network or the GET throws.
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
	
	/**
	 * A null or empty body skips everything but the log line; a reply without "status" or "reason"
	 * throws at getString and is caught, so neither broadcast nor toast happens.
	 */
	protected void handleResponse(String result) {
		super.onPostExecute(result);
		if(showProgress){ 
			progressDialog.dismiss();
		}
		try {
			if(result != null && !"".equals(result)) {	
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
			String reason = jsonObject.getString("reason");			
				if(status.equals("true")){						//回应广播自己
					 Intent action = new Intent("repai_action_order");
					 action.putExtra("status", status);
					 action.putExtra("type", type );
					 context.sendBroadcast(action);
				}
			// Only "+1" and "-1" are replaced with fixed texts; any other reason is shown
			// unchanged.
			if(type==ActionType.GUSHILOVE){
				if(reason.equals("+1")){
					reason = "被你看上真的好开森~~~";
				}else if(reason.equals("-1")){
					reason = "就这样被抛弃了~~~~";
				}
			}
			
			// The broadcast above has already been sent; only the toast is skipped.
			if(type==ActionType.JUBAO){
				return;
			}
			Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
		     
			}	
		} catch (JSONException e) {
			e.printStackTrace();
        }		
		System.out.println("result:" + result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The raw AsyncTask hands over Object[]; copyOf with String[].class builds a String array
		// and throws ArrayStoreException if any parameter is not a String.
		return request(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}

	@Override
	protected void onPreExecute() {
		 if(showProgress){
 			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("请稍等...");
			progressDialog.setCancelable(false);
	    	progressDialog.show();
		} 
	}
	
}
