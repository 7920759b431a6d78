/*
 * Shows a swipeable tab pager for one menu category, which the launching intent passes under
 * "rexun". A TabPagerAdapter on the support fragment manager feeds the ViewPager, and the
 * PagerSlidingTabStrip is bound to that pager and styled. The title shows the category name, and
 * the back image has its own close listener.
 */
package com.rp.repai;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import com.rp.repai.model.MenuItem;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class ReXunListActivity extends SwipeBackActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	MenuItem menuItem;
	private TabPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rexunlist);
		// The intent must carry a MenuItem under "rexun"; the title line at the end reads its
		// name.
		menuItem = (MenuItem) this.getIntent().getSerializableExtra("rexun");
		tabStrip = (PagerSlidingTabStrip) this
				.findViewById(R.id.pager_sliding_tab);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);

		pagerAdapter = new TabPagerAdapter(this, this.getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		// Converts 4 dp to pixels for the current screen density, for example 8 pixels at density
		// 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		tabStrip.setViewPager(viewPager);
		tabStrip.setTextColorResource(R.color.background);
		tabStrip.setIndicatorColorResource(R.color.cursor);
		tabStrip.setIndicatorHeight(5);
		// This second text color call replaces the earlier one, so the tab text uses R.color.tab.
		tabStrip.setTextColorResource(R.color.tab);

		this.findViewById(R.id.photo_back).setOnClickListener(
				new ReXunListCloseListener(this));
		TextView title = (TextView) this.findViewById(R.id.common_title);
		title.setText(menuItem.getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
