package com.rp.repai;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class AuthCodeTextWatcher
  implements TextWatcher
{
  final ZhaoPassActivity activity;

  AuthCodeTextWatcher(ZhaoPassActivity paramZhaoPassActivity)
  {
    this.activity = paramZhaoPassActivity;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    // Copies the code field into one text view per character.
    String str = this.activity.authCodeInput.getText().toString().trim();
    if ((str != null) && (str.length() != 0))
    {
      for (int i = 0; ; i++)
      {
        if (i >= this.activity.codeBoxes.size())
          break;
        // Views past the input length are blanked. Characters beyond the view count are not shown.
        if (i < str.length())
          ((TextView)this.activity.codeBoxes.get(i)).setText(str.substring(i, i + 1));
        else
          ((TextView)this.activity.codeBoxes.get(i)).setText("");
      }
      return;
    }
    // Empty or blank input clears every view.
    for (int j = 0; j < this.activity.codeBoxes.size(); j++)
      ((TextView)this.activity.codeBoxes.get(j)).setText("");
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
