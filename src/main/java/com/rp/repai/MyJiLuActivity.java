/*
 * Shows the browse history for this device's appoid in a pull-to-refresh list. initView starts a
 * JiLuLoadTask on a URL built from ApiConfig, and pulling down starts a new task on the same URL.
 * Item taps go to JiLuItemClickListener. The list starts empty rather than null, and only pulling
 * from the start is enabled.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.Mode;
import com.rp.repai.view.PullToRefreshListener;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyJiLuActivity extends SwipeBackActivity implements PullToRefreshListener {

	ProgressBar progressBar;

	/**
	 * Starts as an empty list, so readers see zero records before the first load rather than null.
	 */
	List recordList = new ArrayList();

	BrowseHistoryAdapter adapter;

	PullToRefreshListView listView = null;

	private JiLuLoadTask loadTask = null;

	boolean hasMore = true;

	String reason = "";

	ImageView scrollTopButton;

	private TextView titleView;

	private void setBackListener() {
		View backView = findViewById(R.id.scaner_close);
		backView.setOnClickListener(new JiLuBackListener(this));
	}

	/**
	 * 获取数据及绑定
	 */
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.loading_pro);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(getIntent().getStringExtra("title"));
		adapter = new BrowseHistoryAdapter(this);
		loadTask = new JiLuLoadTask(this);
		// The load starts before the adapter is attached. Its result arrives later on the main
		// thread, after initView has finished wiring the list.
		loadTask.execute(buildUrl());
		scrollTopButton = (ImageView) findViewById(R.id.scroll_top_img);
		scrollTopButton.setOnClickListener(new JiLuScrollTopListener(this));
		listView.setMode(Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new JiLuScrollListener(this));
		listView.setOnItemClickListener(new JiLuItemClickListener(this));
	}

	private String buildUrl() {
		// Uses only the appoid with no access token, so history is tied to the device id set in
		// MyApplication.
		return ApiConfig.browseHistoryUrl + ApiConfig.appoid;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Ignores a pull while a load is still running. Otherwise a fresh task is needed, since
		// each AsyncTask runs once.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		loadTask = new JiLuLoadTask(this);
		loadTask.execute(buildUrl());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reuses the same layout as the bill list screen.
		this.setContentView(R.layout.activity_shouye_yhj);
		initView();
		setBackListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
