/*
 * Opens a QQ conversation from the order details screen with the QQ number stored in
 * PreferenceStore, taking the token from the application's shared Tencent instance.
 */
package com.rp.repai;

import android.view.View;

import com.rp.repai.utils.PreferenceStore;

class QQChatClickListener implements View.OnClickListener {

	final UserOrderDetailsActivity activity;

	QQChatClickListener(UserOrderDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {			
		// A new WPA object is built on each click from the application's Tencent instance.
		com.tencent.open.wpa.WPA qqChat = new com.tencent.open.wpa.WPA(activity, MyApplication.getTencent(activity).getQQToken());				
		qqChat.startWPAConversation(activity, PreferenceStore.instance.getUmQq(activity),"");	
	}

}
