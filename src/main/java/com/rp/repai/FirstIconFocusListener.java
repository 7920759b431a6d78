/*
 * Swaps the activity's first icon image as focus changes: icon1_1 while the watched view has
 * focus, icon1 once it loses it.
 */
package com.rp.repai;

import android.view.View;

class FirstIconFocusListener implements View.OnFocusChangeListener
{
   final ZhaoPassActivity activity;

   FirstIconFocusListener(ZhaoPassActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus)
   {
      if (hasFocus)
        activity.firstIconView.setImageResource(R.drawable.icon1_1);
      else
        activity.firstIconView.setImageResource(R.drawable.icon1);
   }
}
