/*
 * attachToActivity moves the window's content view into this layout and puts the layout into the
 * decor view. From then on, touches go through a ViewDragHelper whose SwipeDragCallback reads and
 * updates the package-private fields here. computeScroll steps any settle the helper runs,
 * onLayout places the content at viewLeft and viewTop, and drawChild paints a shadow just left of
 * it. A listener added on attach calls TranslucencyUtils.makeTranslucent on an edge touch.
 */
package com.rp.repai.utils.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's whole window content. A drag from the left edge slides the content right, with
 * a shadow at its edge; SwipeDragCallback lets it go back or slide it off, and finishes the activity
 * once it is fully off.
 */
public class SwipeBackLayout extends FrameLayout {
	int edgeFlags = ViewDragHelper.EDGE_LEFT;
	// The edge of the current swipe. It starts as the tracked edge, because the drag helper asks
	// SwipeDragCallback to clamp the first move before tryCaptureView sets it.
	int currentEdge = edgeFlags;
	final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	float scrollPercent;
	// a release at rest past this part of the width slides the content off
	float scrollThreshold = 0.3f;
	// only the left edge is tracked, so only its shadow is made
	Drawable shadowLeft, shadowRight, shadowBottom;
	final ViewDragHelper dragHelper;
	View contentView;
	int viewLeft, viewTop;
	Activity activity;

	public SwipeBackLayout(Context context) {
		super(context);
		// The callback receives this layout so it can reach the drag-state fields, which share its
		// package.
		dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
		dragHelper.setEdgeTrackingEnabled(edgeFlags);
		GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0, 0x44000000 });
		// setSize gives the gradient a 10 dp intrinsic width, which drawChild reads as the
		// shadow's width. The gradient runs from clear to dark at the side next to the content.
		shadow.setSize((int) (10 * getResources().getDisplayMetrics().density), 0);
		shadowLeft = shadow;
	}

	/** Moves the activity's window content into this layout. */
	public void attachToActivity(final Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		// A theme without windowBackground yields 0, which leaves the content with no background.
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		contentView = decor.getChildAt(0);
		// The content must leave the decor before it is added here, since a view can have only one
		// parent.
		decor.removeView(contentView);
		// the content keeps the window's background, and the window turns clear, so that the screen
		// beneath shows as this one slides away once a swipe has made the window translucent
		contentView.setBackgroundResource(background);
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		addView(contentView);
		decor.addView(this);
		listeners.add(new SwipeListener() {
			@Override
			public void onEdgeTouch(int edge) {
				TranslucencyUtils.makeTranslucent(activity);
			}

			@Override
			public void onScrollStateChange(int state, float percent) {
			}

			@Override
			public void onScrollOverThreshold() {
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lets the helper decide whether a gesture from the tracked edge should be taken away from
		// the children.
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here, so the helper sees every move
		// and the release.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// where the drag left it
		contentView.layout(viewLeft, viewTop, viewLeft + contentView.getMeasuredWidth(),
				viewTop + contentView.getMeasuredHeight());
	}

	@Override
	public void computeScroll() {
		// Each frame advances any running settle; while it reports more to do, another frame is
		// requested.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// The shadow ends at the content's left edge, so at rest it lies off-screen and shows only
		// as the content slides right.
		shadowLeft.setBounds(child.getLeft() - shadowLeft.getIntrinsicWidth(), child.getTop(), child.getLeft(),
				child.getBottom());
		shadowLeft.draw(canvas);
		return result;
	}
}
