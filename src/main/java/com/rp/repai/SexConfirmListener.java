/*
 * On confirm, sets activity.sex to sexIndex + 1, so choice 0 becomes 1 and choice 1 becomes 2. It
 * then starts an UPDATESEX request sending that value as rp_sex to the same nickModifyUrl endpoint
 * the nickname uses.
 */
package com.rp.repai;

import android.content.DialogInterface;

import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;

class SexConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    SexConfirmListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sex = activity.sexIndex + 1;
        (new ActionRequestTask(this.activity, ActionType.UPDATESEX)).execute(ApiConfig.nickModifyUrl+ApiConfig.accessToken+"&rp_sex="+activity.sex);
    }
}
