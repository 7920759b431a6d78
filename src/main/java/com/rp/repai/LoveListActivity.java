/*
 * Shows a fixed list of entries handed over by the caller, with no loading or paging of its own.
 * The list comes from the "loves" intent extra and is stored before initViews creates the adapter.
 * The adapter and the item, scroll, back-to-top and back listeners all receive this activity.
 */
package com.rp.repai;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.Mode;
import com.rp.repai.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LoveListActivity extends SwipeBackActivity {

	private LoveListAdapter adapter;
	List loves = null;
	PullToRefreshListView listView = null;
	ImageView backToTopButton;
	private TextView titleText;
	
	private void bindBackButton(){
		
		findViewById(R.id.back_btn).setOnClickListener(
			new LoveListBackListener(this)
		);
		
	}
	private void initViews(){
		((ProgressBar) findViewById(R.id.loading_bar)).setVisibility(View.GONE);
		listView = (PullToRefreshListView)findViewById(R.id.love_list);
		titleText = (TextView) findViewById(R.id.title_area);
		titleText.setText("好人列表");
		adapter = new LoveListAdapter(this);
		backToTopButton = (ImageView) findViewById(R.id.back_top_btn);
		backToTopButton.setOnClickListener(new LoveListBackToTopListener(this));

		// Pulling is disabled in both directions because the whole list arrives in the intent.
		listView.setMode(Mode.DISABLED);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LoveListScrollListener(this));
		listView.setOnItemClickListener(new LoveListItemClickListener(this));
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_list);
		// This is read before initViews so the adapter and listeners find it set; it is null if
		// the caller sent no extra.
		this.loves = (List) getIntent().getSerializableExtra("loves");
		initViews();
		this.bindBackButton();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
