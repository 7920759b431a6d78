package com.rp.repai;

import android.content.Intent;

class TabMainJumper implements Runnable
{
   final WelcomeDelayRunner jumper;

   TabMainJumper(WelcomeDelayRunner paramWelcomeDelayRunner)
   {
      jumper = paramWelcomeDelayRunner;
   }

   @Override
   public void run()
   {
	  Intent localIntent = new Intent();
      localIntent.setClass(jumper.activity, TabMainActivity.class);
      jumper.activity.startActivity(localIntent);
      // Finishing removes the welcome screen, so Back does not return to it.
      jumper.activity.finish();
      // Called after startActivity and finish so the slide animation applies to this switch.
      jumper.activity.overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
   }
}
