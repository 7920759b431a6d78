package com.rp.repai;

import android.view.View;

class FirstIconFocusListener implements View.OnFocusChangeListener
{
   final ZhaoPassActivity activity;

   FirstIconFocusListener(ZhaoPassActivity paramZhaoPassActivity)
   {
      activity = paramZhaoPassActivity;
   }

   @Override
   public void onFocusChange(View paramView, boolean paramBoolean)
   {
      // Shows the highlighted icon while the field has focus, and the plain one otherwise.
      if (paramBoolean)
        activity.firstIconView.setImageResource(R.drawable.icon1_1);
      else
        activity.firstIconView.setImageResource(R.drawable.icon1);
   }
}
