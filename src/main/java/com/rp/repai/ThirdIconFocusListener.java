/*
 * Swaps the third icon image: icon3_1 while the watched view has focus, icon3 after it loses
 * focus.
 */
package com.rp.repai;

import android.view.View;

class ThirdIconFocusListener implements View.OnFocusChangeListener {
	final ZhaoPassActivity activity;

	ThirdIconFocusListener(ZhaoPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			activity.thirdIconView.setImageResource(R.drawable.icon3_1);
		else
			activity.thirdIconView.setImageResource(R.drawable.icon3);
	}
}
