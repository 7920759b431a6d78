/*
 * Dialog button handler that cancels the dialog and then finishes the welcome activity, closing
 * that screen.
 */
package com.rp.repai;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener
{
   final WelcomeActivity activity;

   ExitDialogClickListener(WelcomeActivity paramWelcomeActivity)
   {
      activity = paramWelcomeActivity;
   }

   @Override
   public void onClick(DialogInterface paramDialogInterface, int paramInt)
   {
      paramDialogInterface.cancel();
      activity.finish();
   }
}
