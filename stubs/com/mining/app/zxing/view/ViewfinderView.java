package com.mining.app.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the capture code's viewfinder overlay: a plain view over the preview that
 * drawViewfinder redraws.
 */
public final class ViewfinderView extends View {

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This only invalidates, because this view has no onDraw of its own, unlike the capture code's
	 * overlay, which paints the scan frame.
	 */
	public void drawViewfinder() {
		invalidate();
	}
}
