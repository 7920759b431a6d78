/*
 * Hosts the main tabbed product pages and the top bar's search, scan and sign-in buttons. onCreate
 * wires a ViewPager to MainPagerAdapter and the tab strip, and routes all three buttons to the
 * single onClick. The fragments list holds the ProductFragment pages. refreshNeighborPages walks
 * it to switch the list mode of the pages beside the current one.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.SearchDialog;
import com.rp.repai.utils.ActivityTransition;
import com.rp.repai.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener{

	private static int defaultTab = 1;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;
	private EditText searchEdit;
	private ImageView scanButton, signInButton;
	List<ProductFragment> fragments = new ArrayList<ProductFragment>();
	
	/**
	 * Only pages exactly one position away are toggled: from position 2, pages 1 and 3 change if
	 * added, while pages 0 and 4 keep their mode.
	 */
	public void refreshNeighborPages(int currentPosition){
		// fragments holds the pages in the order they were made: each is picked by its own page
		// position. A page not made yet reads the saved mode when it is made.
		for (ProductFragment fragment : fragments) {
			int page = fragment.getArguments().getInt("position");
			// isAdded skips fragments not attached to the activity, so toggleListMode only runs on
			// live pages.
			if (fragment.isAdded() && Math.abs(page - currentPosition) == 1) {
				fragment.toggleListMode();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// One handler serves the three top-bar views, chosen by view id.
		switch(v.getId()){
		case R.id.search_edit:
			new SearchDialog(this).show();
			break;
		case R.id.scan_button:
			Intent intent = new Intent();
			intent.setClass(MainActivity.this,
					MipcaActivityCapture.class);
			// CLEAR_TOP reuses a scanner screen already in the task and closes the screens above
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			break;
		case R.id.sign_in_button:
			
			// Without an access token, null or empty, sign-in opens LoginActivity with request
			// code 1000 instead. The break leaves before the sign-in screen below is started.
			if(ApiConfig.accessToken==null ||
			ApiConfig.accessToken.equals("")){
				Intent intent2 = new Intent(MainActivity.this, LoginActivity.class);
				ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
				startActivityForResult(intent2, 1000);
				break;
			}
			Intent intent3 = new Intent();
			intent3.setClass(MainActivity.this,
					QianDaoActivity.class);
			ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent3);
			break;
		
	}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		scanButton = (ImageView) findViewById(R.id.scan_button);
		signInButton = (ImageView) findViewById(R.id.sign_in_button);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MainPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// 4dp is converted to pixels and truncated by the cast: at density 2.0 that is 8 pixels,
		// at 1.5 it is 6.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setViewPager(viewPager);
		tabStrip.setIndicatorColor(0xffa90307);
		tabStrip.setIndicatorHeight(4);
		tabStrip.setTextColorResource(R.color.dim_gray);
		
		// All three views share this activity as their listener, so onClick must handle each of
		// their ids.
		scanButton.setOnClickListener(this);
		signInButton.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		// The analytics session pause is matched by the resume call below.
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
