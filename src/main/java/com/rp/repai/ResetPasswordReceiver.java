package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rp.repai.utils.ActionType;

class ResetPasswordReceiver extends BroadcastReceiver
{
   final ZhaoPassActivity activity;

   ResetPasswordReceiver(ZhaoPassActivity paramZhaoPassActivity)
   {
      activity = paramZhaoPassActivity;
   }

   @Override
   public void onReceive(Context paramContext, Intent paramIntent)
   {
      String str = paramIntent.getStringExtra("status");
      ActionType localActionType = (ActionType)paramIntent.getSerializableExtra("type");
      // Acts only on ZHAOHUIMIMA broadcasts whose status is "true". Other types reaching this
      // receiver are ignored.
      if ((localActionType != null) && (localActionType == ActionType.ZHAOHUIMIMA) && (str != null) && (str.equals("true")))
        activity.startCountdown();
   }
}
