/*
 * On confirm, trims the entered text, stores it in activity.nickname, and starts an UPDATENAME
 * ActionRequestTask whose URL carries the access token and the name as rp_nick.
 */
package com.rp.repai;

import android.content.DialogInterface;
import android.widget.EditText;

import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class NicknameConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    private final EditText input;
    NicknameConfirmListener(SettingActivity activity, EditText input){
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String nicknameString = input.getText().toString().trim();
        // activity.nickname is set before the request starts, whatever the request later returns.
        activity.nickname = nicknameString;
        // URL-encoding keeps spaces and symbols from breaking the query, e.g. "a b" is sent as
        // "a+b".
        try {
            (new ActionRequestTask(this.activity, ActionType.UPDATENAME)).execute(ApiConfig.nickModifyUrl+ApiConfig.accessToken+"&rp_nick="+ URLEncoder.encode(nicknameString, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
