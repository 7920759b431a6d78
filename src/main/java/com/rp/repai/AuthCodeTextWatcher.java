/*
 * Copies ZhaoPassActivity's code field into its codeBoxes after each edit, one character per box.
 * It reads authCodeInput rather than the Editable passed in and trims it, so spaces at either end
 * never reach a box.
 */
package com.rp.repai;

import android.text.Editable;
import android.text.TextWatcher;

class AuthCodeTextWatcher
  implements TextWatcher
{
  final ZhaoPassActivity activity;

  AuthCodeTextWatcher(ZhaoPassActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    // Copies the code field into one text view per character.
    String code = this.activity.authCodeInput.getText().toString().trim();
    if ((code != null) && (code.length() != 0))
    {
      // Example: "12" with four boxes gives "1", "2", "", "".
      for (int i = 0; ; i++)
      {
        if (i >= this.activity.codeBoxes.size())
          break;
        // Views past the input length are blanked. Characters beyond the view count are not shown.
        if (i < code.length())
          this.activity.codeBoxes.get(i).setText(code.substring(i, i + 1));
        else
          this.activity.codeBoxes.get(i).setText("");
      }
      // Skips the clearing loop below, which serves only empty input.
      return;
    }
    // Empty or blank input clears every view.
    for (int j = 0; j < this.activity.codeBoxes.size(); j++)
      this.activity.codeBoxes.get(j).setText("");
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
