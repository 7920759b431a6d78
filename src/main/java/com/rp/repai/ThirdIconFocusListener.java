package com.rp.repai;

import android.view.View;

class ThirdIconFocusListener implements View.OnFocusChangeListener {
	final ZhaoPassActivity activity;

	ThirdIconFocusListener(ZhaoPassActivity paramZhaoPassActivity) {
		activity = paramZhaoPassActivity;
	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		// Switches between highlighted and plain icons as focus changes.
		if (paramBoolean)
			activity.thirdIconView.setImageResource(R.drawable.icon3_1);
		else
			activity.thirdIconView.setImageResource(R.drawable.icon3);
	}
}
