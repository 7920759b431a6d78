/*
 * Closes the activity on click, with the up-in, down-out animation applied to that close right
 * after finish.
 */
package com.rp.repai;

import android.view.View;

class ZhaoPassCloseListener implements View.OnClickListener
{
   final ZhaoPassActivity activity;

   ZhaoPassCloseListener(ZhaoPassActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      activity.finish();
      activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_down_out);
   }
}
