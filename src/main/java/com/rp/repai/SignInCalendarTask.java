package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rp.repai.utils.HttpUtils;

class SignInCalendarTask extends AsyncTask {

	final QianDaoActivity activity;

	SignInCalendarTask(QianDaoActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Returns the current month's daily sign-in dates, each with the month part removed and
	 * wrapped in '#' ("" for a month with none yet), or null when the ledger could not be loaded.
	 * Also sets day to the streak length, capped at 5.
	 */
	protected String loadSignInData(String... params) {
		String signedDays = "";
		String content="";
		// day is reset so that each load recounts the streak from zero.
		this.activity.day = 0;
		if(HttpUtils.isNetworkAvailable(this.activity)){
       		try {
				content = HttpUtils.httpGet(params[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return null;
			}  //提交请求并获取返回值
		}
		
		System.out.println("parameters:" + params[0]);
		
		if(content != null && !"".equals(content)){
			try {
				JSONObject json = new JSONObject(content);
				// If "bill" is missing, arr is null and length() throws. The generic catch below
				// handles it as a load failure.
				JSONArray arr = json.optJSONArray("bill");
				Calendar calendar = Calendar.getInstance();
				//只统计每日签到记录的序号
				int signCount = 0;
		 	        // The streak count assumes daily sign-in entries come newest first, one per
		 	        // day.
		 	        for(int i = 0 ; i < arr.length(); i++) {   //将解析的数据封装进入集合
		 	        	JSONObject o = arr.getJSONObject(i);
		 	        	if (o != null && o.optString("type").equals("每日签到")) {
		 	        		String date = o.optString("date");
		 	        		//如果在这月内
		 	        		if (date.contains(this.activity.monthFormat.format(this.activity.today))) {
		 	        			signedDays += "#" + date.replace(this.activity.monthFormat.format(this.activity.today), "") + "#";
		 	        		}
		 	        		
		 	        		//判断今天是否已签到
		 	        		//此处不一定在同一天,因为还考虑到先判断昨天是否签到了
		 	        		if (signCount == 0) {
		 	        			// Only the first daily entry decides signedToday. If it is not
		 	        			// today, counting starts from yesterday.
		 	        			if (date.equals(this.activity.fullDateFormat.format(calendar.getTime()))) {
		 	        				this.activity.signedToday = true;
		 	        			} else {
		 	        				calendar.add(Calendar.DAY_OF_YEAR, -1);
		 	        				this.activity.signedToday = false;
		 	        			}
		 	        		}
		 	        		//保证只计算5天
		 	        		if (signCount < 5 && signCount == this.activity.day
		 	        				&& date.equals(this.activity.fullDateFormat.format(calendar.getTime()))) {
		 	        			// Example: entries for today, yesterday and the day before give
		 	        			// day 3 and signedToday true. A gap stops the count, because
		 	        			// signCount then passes day.
		 	        			calendar.add(Calendar.DAY_OF_YEAR, -1);
		 	        			this.activity.day++;
		 	        		}
		 	        		signCount++;
		 	        	}
		 	        } 
					System.out.println("--> " + "解析成功");
					return signedDays;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}		
		}
		
		return null;
	}
	
	protected void onSignInDataLoaded(String signedDays) {
		this.activity.loading.setVisibility(View.GONE);
		// Only a failed load (null) shows the failure toast and leaves activity.signedDays unchanged; a
		// month with no sign-ins yet gets its button label like any other.
		if(signedDays != null){
			this.activity.signedDays = signedDays;
			this.activity.calendar.setSignedDays(signedDays);	
			if (this.activity.signedToday) {
				// The reward shown is day + 1, capped at 5. Day 2 shows "+3"; day 4 or more shows
				// "+5".
				this.activity.signButton.setText("明日签到+" + (this.activity.day <= 4 ? this.activity.day + 1 : 5));
			} else {
				this.activity.signButton.setText("签到+" + (this.activity.day <= 4 ? this.activity.day + 1 : 5));
			}
		} else{
			//在此处通知无法加载数据
			Toast.makeText(this.activity, "无法加载本月加载数据~！", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(signedDays);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.loadSignInData(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onSignInDataLoaded((String)result);
	}

	@Override
	protected void onPreExecute() {
		this.activity.loading.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
