package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import backend.ShopTestRunner;

import com.rp.repai.model.GuShi;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.view.PullToRefreshListView;

/** The stories tab, a user's stories and the likers list, against the backend replacement. */
@RunWith(ShopTestRunner.class)
public class StoriesTest {

	@Before
	public void setUp() {
		// TabMainActivity fills the screen size before its tabs start
		ScreenUtils.init(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper (and so the tasks' results) until done holds, 10 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** A finger pulling the list down (dy > 0) or up (dy < 0) and letting go. */
	static void pull(PullToRefreshListView list, int dy) {
		long t = SystemClock.uptimeMillis();
		int y = dy > 0 ? 100 : 400;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + Integer.signum(dy) * 40, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	static GuShiListActivity storiesTab() throws InterruptedException {
		GuShiListActivity tab = Robolectric.buildActivity(GuShiListActivity.class).setup().get();
		waitFor(() -> tab.items != null);
		return tab;
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void storiesTabListsStories() throws Exception {
		GuShiListActivity tab = storiesTab();
		assertEquals(3, tab.items.size());
		assertEquals(View.GONE, tab.loadingBar.getVisibility());
		// newest first: story 3 by 阿杰, 2 photos and 1 product, liked by 小红
		View row = row(tab.listView.refreshableView, 0);
		assertEquals("周末去海边，穿上新买的裙子超好看！", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.love_count)).getText().toString());
		assertEquals(3, ((GridView) row.findViewById(R.id.gallery)).getAdapter().getCount());
		LinearLayout likers = (LinearLayout) ((LinearLayout) row.findViewById(R.id.lover_container)).getChildAt(0);
		assertEquals(1, likers.getChildCount());
		assertTrue(((TextView) row.findViewById(R.id.location)).getText().length() > 0);
		assertTrue(((TextView) row.findViewById(R.id.gt_time)).getText().toString().contains("月"));
	}
}
