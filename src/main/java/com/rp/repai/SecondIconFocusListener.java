/*
 * Swaps the activity's second icon image as focus changes: icon2_1 while the watched view has
 * focus, icon2 once it loses it.
 */
package com.rp.repai;

import android.view.View;

class SecondIconFocusListener implements View.OnFocusChangeListener
{
   final ZhaoPassActivity activity;

   SecondIconFocusListener(ZhaoPassActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus)
   {
      if (hasFocus)
        activity.secondIconView.setImageResource(R.drawable.icon2_1);
      else
        activity.secondIconView.setImageResource(R.drawable.icon2);
   }
}
