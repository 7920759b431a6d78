package com.rp.repai;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorDoneListener
  implements TextView.OnEditorActionListener
{
  final ZhaoPassActivity activity;

  EditorDoneListener(ZhaoPassActivity paramZhaoPassActivity)
  {
    this.activity = paramZhaoPassActivity;
  }

  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Action ID 6 is IME_ACTION_DONE. Returning false lets default handling also run.
    if (paramInt == 6)
      this.activity.submitResetPassword();
    return false;
  }
}
