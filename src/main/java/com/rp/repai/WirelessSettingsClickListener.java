/*
 * Dialog button handler that opens the system wireless settings screen. It neither dismisses the
 * dialog explicitly nor finishes the welcome activity.
 */
package com.rp.repai;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener
{
   final WelcomeActivity activity;

   WirelessSettingsClickListener(WelcomeActivity paramWelcomeActivity)
   {
      activity = paramWelcomeActivity;
   }

   @Override
   public void onClick(DialogInterface paramDialogInterface, int paramInt)
   {
      activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
   }
}
