/*
 * Opens the tab main screen from the welcome activity and finishes the welcome screen. It then
 * applies the right-out, left-in transition to that switch.
 */
package com.rp.repai;

import android.content.Intent;

class TabMainJumper implements Runnable
{
   final WelcomeDelayRunner runner;

   TabMainJumper(WelcomeDelayRunner runner)
   {
      this.runner = runner;
   }

   @Override
   public void run()
   {
	  Intent localIntent = new Intent();
      localIntent.setClass(runner.activity, TabMainActivity.class);
      runner.activity.startActivity(localIntent);
      runner.activity.finish();
      runner.activity.overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
   }
}
