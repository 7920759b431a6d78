/*
 * Starts the activity's resend countdown when a broadcast carries type ZHAOHUIMIMA and status
 * "true". Any other type, a missing extra or another status is ignored.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rp.repai.utils.ActionType;

class ResetPasswordReceiver extends BroadcastReceiver
{
   final ZhaoPassActivity activity;

   ResetPasswordReceiver(ZhaoPassActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent)
   {
      String status = intent.getStringExtra("status");
      ActionType type = (ActionType)intent.getSerializableExtra("type");
      if ((type != null) && (type == ActionType.ZHAOHUIMIMA) && (status != null) && (status.equals("true")))
        activity.startCountdown();
   }
}
