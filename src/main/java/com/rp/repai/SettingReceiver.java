/*
 * Handles results of settings actions that arrive as a broadcast with a "status" string extra and
 * an ActionType extra named "type". It acts only when status is exactly "true". On logout it
 * clears the access token and the stored login, then finishes the activity. On a name or sex
 * update it shows the activity's current nickname or sex value and saves it to PreferenceStore.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;

class SettingReceiver extends BroadcastReceiver{

	final SettingActivity activity;
	SettingReceiver(SettingActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {//广播接收器
		String status = intent.getStringExtra("status");
		ActionType type = (ActionType) intent.getSerializableExtra("type");			
		if(status != null && status.equals("true")){				
			if(type == ActionType.OUTLOGIN){
				ApiConfig.accessToken = "";
				PreferenceStore.instance.clearLoginInfo(activity);
				activity.finish();
			}else if(type == ActionType.UPDATENAME){
				// nickname is read when the broadcast arrives, so it must still hold the requested
				// value.
				activity.nicknameText.setText(activity.nickname);
				PreferenceStore.instance.setName(activity, activity.nickname);
			}else if(type == ActionType.UPDATESEX){
				// Only 1 shows 男; any other value, such as 0 or 2, shows 女.
				activity.genderText.setText(activity.sex == 1? "男" : "女");
				PreferenceStore.instance.setSex(activity, activity.sex);
			}				
		}
	}
}
