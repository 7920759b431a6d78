/*
 * Runnable that runs a TabMainJumper on the welcome activity's UI thread.
 */
package com.rp.repai;

class WelcomeDelayRunner implements Runnable
{
   final WelcomeActivity activity;

   WelcomeDelayRunner(WelcomeActivity paramWelcomeActivity)
   {
      activity = paramWelcomeActivity;
   }

   @Override
   public void run()
   {
	   activity.runOnUiThread(new TabMainJumper(this));
   }
}
