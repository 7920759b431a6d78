/*
 * Regroups the watched field into groups of three, four and the rest after each edit: spaces are
 * stripped, the digits split at indexes 3 and 7, and the parts joined with single spaces. The
 * watcher detaches itself while writing the new text so its own setText does not trigger another
 * pass.
 */
package com.rp.repai;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 用于为用户输入的手机号添加空格
 *
 */
class PhoneNumberTextWatcher implements TextWatcher {
    final LoginActivity activity;
    private EditText editText = null;

    public PhoneNumberTextWatcher(LoginActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String part3;
        String part2;
        String part1;
        System.out.println("afterTextChanged:" + s.toString());
        try {
            part1 = "";
            part2 = "";
            part3 = "";
            // Empty input is written back as empty and no grouping runs.
            if (s != null && s.toString().length() > 0) {
                String mobileNo = s.toString().replace(" ", "");
                // Example: "13812345678" gives "138", "1234" and "5678", shown as "138 1234 5678";
                // "1381" gives "138 1".
                if (mobileNo.length() >= 3) {
                    part1 = mobileNo.substring(0, 3);
                }
                else if (mobileNo.length() < 3) {
                    part1 = mobileNo.substring(0, mobileNo.length());
                }

                if (mobileNo.length() >= 7) {
                    part2 = mobileNo.substring(3, 7);
                    part3 = mobileNo.substring(7, mobileNo.length());
                }
                else if (mobileNo.length() > 3 && mobileNo.length() < 7) {
                    part2 = mobileNo.substring(3, mobileNo.length());
                }

                StringBuffer result = new StringBuffer();
                if (part1 != null && part1.length() > 0) {
                    result.append(part1);
                }

                if (part2 != null && part2.length() > 0) {
                    result.append(" ");
                    result.append(part2);
                }

                if (part3 != null && part3.length() > 0) {
                    result.append(" ");
                    result.append(part3);
                }

                // Without removing this watcher first, setText would call afterTextChanged again
                // and recurse.
                this.editText.removeTextChangedListener(this);
                this.editText.setText(result.toString().trim());
                // setText resets the cursor, so it is moved to the end; an edit made mid-number
                // therefore leaves the cursor at the end.
                this.editText.setSelection(this.editText.getText().toString().length());
                this.editText.addTextChangedListener(this);
            }
            else {
                this.editText.removeTextChangedListener(this);
                this.editText.setText("");
                this.editText.addTextChangedListener(this);
            }
        }
        catch (Exception e) {
            // Any exception is only printed, leaving the text as it was typed.
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        System.out.println("beforeTextChanged:" + s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        System.out.println("onTextChanged:" + s.toString());
    }
}
