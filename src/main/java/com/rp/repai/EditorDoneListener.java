/*
 * Submits the password reset when the keyboard's Done action fires. It returns false, so the
 * action is not consumed and default editor handling still runs.
 */
package com.rp.repai;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener
  implements TextView.OnEditorActionListener
{
  final ZhaoPassActivity activity;

  EditorDoneListener(ZhaoPassActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_DONE)
      this.activity.submitResetPassword();
    return false;
  }
}
