/*
 * Reformats the phone number field on every edit and keeps the activity's clear and send-code
 * buttons in step with it. afterTextChanged strips the spaces and updates both buttons. It then
 * splits the characters into up to three groups and writes the joined groups back with the cursor
 * at the end. The watcher detaches itself around each setText. The activity's clearPhoneView and
 * sendCodeView must exist before the first edit.
 */
package com.rp.repai;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Formats the phone field as 3-4-rest groups, e.g. "13812345678" becomes "138 1234 5678".
 */
class ZhaoPassPhoneNumberTextWatcher implements TextWatcher
{

  final ZhaoPassActivity activity;
  /**
   * The field this watcher is attached to; the method rewrites this field, not the Editable it is
   * handed.
   */
  private EditText editText;

	public ZhaoPassPhoneNumberTextWatcher(ZhaoPassActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

  @Override
  public void afterTextChanged(Editable s)
  {
	  // Logs every edit to standard output; the other two callbacks only log.
	  System.out.println("afterTextChanged:" + s.toString());
    try {
	      String inputStr = s.toString();
	      String part1 = "";
	      String part2 = "";
	      String part3 = "";
	      if ((inputStr != null) && (inputStr.length() > 0)) {
	        // Spaces are stripped first so text that is already grouped is regrouped from plain
	        // characters.
	        String mobileNo = inputStr.replace(" ", "");
	        // Text made only of spaces strips to an empty string. The clear button then keeps its
	        // visibility, and the field is still rewritten to empty below.
	        if (mobileNo.length() != 0) this.activity.clearPhoneView.setVisibility(View.VISIBLE);
	        // The code button is enabled only at exactly 11 characters.
	        if (mobileNo.length() == 11) {
	          // yanzheng2 goes with the clickable state and yanzheng with the disabled one.
	          this.activity.sendCodeView.setBackgroundResource(R.drawable.yanzheng2);
	          this.activity.sendCodeView.setClickable(true);
	        } else {
	          this.activity.sendCodeView.setBackgroundResource(R.drawable.yanzheng);
	          this.activity.sendCodeView.setClickable(false);
	        }
	        // part1 takes the first three characters, or all of them when there are fewer.
	        if (mobileNo.length() >= 3) {
	          part1 = mobileNo.substring(0, 3);
	        }
	        else if (mobileNo.length() < 3) {
	          part1 = mobileNo.substring(0, mobileNo.length());
	        }
	        // Lengths 4 to 6 give two groups, e.g. "13812" becomes "138 12". Length 3 or less
	        // gives one group.
	        if (mobileNo.length() >= 7) {
	          // For 7 or more characters, part3 takes everything after the seventh, so 12
	          // characters "138123456789" become "138 1234 56789".
	          part2 = mobileNo.substring(3, 7);
	          part3 = mobileNo.substring(7, mobileNo.length());
	        } else if ((mobileNo.length() <= 3) || (mobileNo.length() >= 7)) {
	        } else {
	          part2 = mobileNo.substring(3, mobileNo.length());
	        }
	        // A space goes before a group only when the group is not empty, so the text never ends
	        // in a space.
	        StringBuffer buffer = new StringBuffer();
	        if ((part1 != null) && (part1.length() > 0)) {
	          buffer.append(part1);
	        }
	        if ((part2 != null) && (part2.length() > 0)) {
	          buffer.append(" ");
	          buffer.append(part2);
	        }
	        if ((part3 != null) && (part3.length() > 0)) {
	          buffer.append(" ");
	          buffer.append(part3);
	        }
	        // Detached while rewriting, or setText would call this method again.
	        this.editText.removeTextChangedListener(this);
	        // The text is always rebuilt from stripped characters, so a space the user types or
	        // deletes is undone: deleting the space in "138 1234" gives "1381234", which is
	        // written back as "138 1234".
	        this.editText.setText(buffer.toString().trim());
	        // Keeps the cursor at the end after every rewrite.
	        this.editText.setSelection(this.editText.getText().toString().length());
	        this.editText.addTextChangedListener(this);
	      }
	      else {
	        // Empty input hides the clear button.
	        this.activity.clearPhoneView.setVisibility(View.GONE);
	        this.editText.removeTextChangedListener(this);
	        this.editText.setText("");
	        this.editText.addTextChangedListener(this);
	      }
	    } catch (Exception e) {
	    	// An exception from the formatting is printed and not rethrown.
	    	e.printStackTrace();
	    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
	  System.out.println("beforeTextChanged:" + s.toString());
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
	  System.out.println("onTextChanged:" + s.toString());
  }
}
