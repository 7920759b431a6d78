/*
 * onPostCreate runs after onCreate has set the content view, so the window content exists when it
 * is moved into a new SwipeBackLayout.
 */
package com.rp.repai.utils.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rp.repai.utils.lib.SwipeBackLayout;

/**
 * The base of the screens that a drag from the left edge closes: their window content goes into a
 * SwipeBackLayout once it is made.
 */
public class SwipeBackActivity extends FragmentActivity {
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		new SwipeBackLayout(this).attachToActivity(this);
	}
}
