package com.rp.repai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private Activity activity;
	private PullToRefreshListView listView;
	// "down"/"up" for each callback, in order
	private final List<String> calls = new ArrayList<String>();
	private int scrollCalls;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new PullToRefreshListView(activity, null);
		listView.setOnRefreshListener(new PullToRefreshListener() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				calls.add("up");
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				scrollCalls++;
			}
		});
		activity.setContentView(listView);
	}

	/** Fills the list with that many rows and lays it out. */
	private void rows(int count) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			rows.add("row " + i);
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		settle();
	}

	/** Runs the frames (layout) that are due. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A finger drag from fromY to toY, then release. */
	private void pull(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { fromY, (fromY + toY) / 2, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
		}
		settle();
	}

	@Test
	public void aPullPastTheThresholdCallsWhatTheModeAllows() {
		// three rows: the list is at its top and at its bottom
		rows(3);
		Mode[] modes = { Mode.BOTH, Mode.PULL_FROM_START, Mode.DISABLED };
		String[] expected = { "[down, up]", "[down]", "[]" };
		for (int i = 0; i < modes.length; i++) {
			calls.clear();
			listView.setMode(modes[i]);
			pull(100, 400);
			listView.onRefreshComplete();
			pull(400, 100);
			listView.onRefreshComplete();
			assertEquals(modes[i].toString(), expected[i], calls.toString());
		}
		// the user's scroll listener is the list's
		assertTrue(scrollCalls > 0);
	}

	@Test
	public void itStaysRefreshingUntilOnRefreshCompleteAndOnlyAtTheEnds() {
		rows(40);
		listView.setMode(Mode.BOTH);
		pull(100, 400);
		pull(100, 400);
		assertEquals("[down]", calls.toString());
		listView.onRefreshComplete();
		// short of the threshold: nothing
		pull(100, 200);
		assertEquals("[down]", calls.toString());
		pull(100, 400);
		assertEquals("[down, down]", calls.toString());
		listView.onRefreshComplete();
		// at the top of a long list, a pull up scrolls the list
		pull(400, 100);
		assertEquals("[down, down]", calls.toString());
		assertTrue(listView.refreshableView.getChildAt(0).getTop() < 0
				|| listView.refreshableView.getFirstVisiblePosition() > 0);
	}
}
