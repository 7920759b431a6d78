package com.rp.repai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void myCalendarShowsTheMonthAndMarksExactlyTheSignedDays() {
		MyCalendar calendar = new MyCalendar(context);
		// February 2024: 29 days, the 1st a Thursday
		calendar.setTheDay(new GregorianCalendar(2024, Calendar.FEBRUARY, 10).getTime());
		calendar.setSignedDays("#01##10##30#");
		assertEquals("[, , , , 1, 2, 3]", week(calendar, 1).toString());
		assertEquals("[1, 10]", signed(calendar).toString());
		// a sign-in prepends today, and the grid is redrawn
		calendar.setSignedDays("#11##01##10##30#");
		assertEquals("[1, 10, 11]", signed(calendar).toString());
	}

	private static List<String> week(MyCalendar calendar, int row) {
		ViewGroup week = (ViewGroup) calendar.getChildAt(row);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < week.getChildCount(); i++) {
			texts.add(((TextView) week.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	/** The days drawn on a ground of their own (the sign-in page's tests read them too). */
	public static List<Integer> signed(MyCalendar calendar) {
		List<Integer> days = new ArrayList<Integer>();
		for (int row = 1; row < calendar.getChildCount(); row++) {
			ViewGroup week = (ViewGroup) calendar.getChildAt(row);
			for (int i = 0; i < week.getChildCount(); i++) {
				TextView cell = (TextView) week.getChildAt(i);
				if (cell.getBackground() != null) {
					days.add(Integer.valueOf(cell.getText().toString()));
				}
			}
		}
		return days;
	}

	@Test
	public void pageIndicatorDrawsOneDotPerPageAndSetsTheCurrentOneApart() {
		PageIndicatorView indicator = new PageIndicatorView(context, null);
		indicator.layout(0, 0, 200, 20);
		// before the banner count is known
		indicator.setCurrentPage(0);
		assertEquals(0, draw(indicator).getCirclePaintHistoryCount());

		indicator.setTotalPage(4);
		indicator.setCurrentPage(2);
		ShadowCanvas canvas = draw(indicator);
		assertEquals(4, canvas.getCirclePaintHistoryCount());
		int dot = canvas.getDrawnCircle(0).paint.getColor();
		assertEquals(dot, canvas.getDrawnCircle(1).paint.getColor());
		assertNotEquals(dot, canvas.getDrawnCircle(2).paint.getColor());
		assertEquals(dot, canvas.getDrawnCircle(3).paint.getColor());
	}

	private static ShadowCanvas draw(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return Shadow.extract(canvas);
	}

	@Test
	public void tabStripHasOneTabPerPageAndATabClickShowsItsPage() {
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "page " + position;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(context, null);
		strip.setViewPager(pager);
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("page 1", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
	}
}
