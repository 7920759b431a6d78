/*
 * Turns vertical drags on a scrolling child into pull-to-refresh gestures. onInterceptTouchEvent
 * watches each gesture and claims it once the drag passes the touch slop in a direction the mode
 * allows. After that, onTouchEvent resizes the header or footer label and, on release, decides
 * whether a refresh starts. The direction and refreshing fields carry state between the two
 * handlers. A subclass supplies the two edge checks and adds the scrolling view between the
 * labels.
 */
package com.rp.repai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout: a header label, the scrolling view (added by the subclass) and a footer
 * label. A pull down at the top, or up at the bottom, that the mode allows and that is released past
 * the threshold tells the listener, and the view stays refreshing until onRefreshComplete(). The
 * labels sit outside the scrolling view, so its item positions are not shifted.
 */
public abstract class PullToRefreshBase extends LinearLayout {
	// pulling, past the threshold, refreshing
	private static final String[] HEADER_TEXTS = { "下拉刷新", "松开刷新", "正在刷新..." };
	private static final String[] FOOTER_TEXTS = { "上拉加载更多", "松开加载更多", "正在加载..." };

	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private final int touchSlop;
	// no pull until a screen sets a mode (the order details list sets none, and no listener)
	private Mode mode = Mode.DISABLED;
	private PullToRefreshListener listener;
	private boolean refreshing;
	private float downY;
	// 1 = pulling down from the top, -1 = pulling up from the bottom, 0 = no pull
	private int direction;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Threshold in pixels for 60 dp. At density 2 it is 120, so the label must reach 120 px
		// (about 240 px of finger travel) before a release refreshes.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = newLabel(context);
		footer = newLabel(context);
	}

	private TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		// Zero height hides the label. The header is added first and the footer second, the order
		// the subclass relies on when it inserts its view at index 1.
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return label;
	}

	/** True when the scrolling view shows its first row at the top (or has none). */
	abstract boolean isReadyForPullStart();

	/** True when the scrolling view shows its last row at the bottom (or has none). */
	abstract boolean isReadyForPullEnd();

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends the refresh that a pull started and hides its label. */
	public void onRefreshComplete() {
		refreshing = false;
		// Both labels are reset, since the finished refresh may have come from either end.
		show(header, 0, null);
		show(footer, 0, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Every gesture starts over here; downY is the origin for both the slop test and the
			// label height.
			downY = ev.getY();
			direction = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && direction == 0 && !refreshing) {
			float dy = ev.getY() - downY;
			// Any mode but DISABLED allows the pull down; only BOTH allows the pull up. Once a
			// direction is set, returning true takes the rest of the gesture away from the child.
			if (dy > touchSlop && mode != Mode.DISABLED && isReadyForPullStart()) {
				direction = 1;
			} else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
				direction = -1;
			}
		}
		return direction != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (direction == 0) {
			return false;
		}
		TextView label = direction > 0 ? header : footer;
		String[] texts = direction > 0 ? HEADER_TEXTS : FOOTER_TEXTS;
		// the label grows by half the finger's travel
		int offset = Math.max(0, (int) ((ev.getY() - downY) * direction / 2));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			show(label, offset, texts[offset < threshold ? 0 : 1]);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Read before direction is cleared, because the listener call below needs it.
			boolean start = direction > 0;
			direction = 0;
			if (ev.getAction() == MotionEvent.ACTION_CANCEL || offset < threshold) {
				show(label, 0, null);
				break;
			}
			// While refreshing, onInterceptTouchEvent starts no new pull, and the label stays at
			// threshold height until onRefreshComplete.
			refreshing = true;
			show(label, threshold, texts[2]);
			if (listener != null) {
				if (start) {
					listener.onPullDownToRefresh(this);
				} else {
					listener.onPullUpToRefresh(this);
				}
			}
			break;
		}
		return true;
	}

	private void show(TextView label, int height, String text) {
		label.setText(text);
		label.getLayoutParams().height = height;
		// Needed because the height is changed on the existing layout params, which does not
		// trigger a layout by itself.
		label.requestLayout();
	}
}
