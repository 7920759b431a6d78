package com.rp.repai;

import android.view.View;

class SecondIconFocusListener implements View.OnFocusChangeListener
{
   final ZhaoPassActivity activity;

   SecondIconFocusListener(ZhaoPassActivity paramZhaoPassActivity)
   {
      activity = paramZhaoPassActivity;
   }

   @Override
   public void onFocusChange(View paramView, boolean paramBoolean)
   {
      // Highlighted icon while focused, plain icon after focus leaves this field.
      if (paramBoolean)
        activity.secondIconView.setImageResource(R.drawable.icon2_1);
      else
        activity.secondIconView.setImageResource(R.drawable.icon2);
   }
}
