/*
 * Shows the current user's bill list in a pull-to-refresh list. initView starts a JiFenLoadTask on
 * a URL built from ApiConfig's appoid and token, and pulling down starts a new task on the same
 * URL. The package-private fields dataList, hasMore and reason can be reached by the task, adapter
 * and listeners in this package. Paging is not implemented: the list only allows pulling from the
 * start.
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

import java.util.List;

public class MyJiFenActivity extends SwipeBackActivity implements PullToRefreshListener {

	ProgressBar progressBar;

	/**
	 * Null until a load assigns it.
	 */
	List dataList = null;

	JiFenAdapter adapter;

	PullToRefreshListView listView = null;

	private JiFenLoadTask loadTask = null;

	boolean hasMore = true;

	String reason = "";

	ImageView scrollTopButton;

	private TextView titleView;

	private void setBackListener() {
		View backView = findViewById(R.id.scaner_close);
		backView.setOnClickListener(new JiFenBackListener(this));
	}

	/**
	 * 获取数据及绑定
	 */
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.loading_pro);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(getIntent().getStringExtra("title"));
		adapter = new JiFenAdapter(this);
		loadTask = new JiFenLoadTask(this);
		// The task starts before the adapter is attached. AsyncTask delivers its result later on
		// the main thread, after initView has finished wiring the list.
		loadTask.execute(buildUrl());
		scrollTopButton = (ImageView) findViewById(R.id.scroll_top_img);
		scrollTopButton.setOnClickListener(new JiFenScrollTopListener(this));
		// Only pull-down is enabled, and onPullUpToRefresh does nothing.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new JiFenScrollListener(this));
	}

	private String buildUrl() {
		// Example result: billListUrl + appoid + "/access_token/" + accessToken. It relies on
		// MyApplication having set both values.
		return ApiConfig.billListUrl + ApiConfig.appoid + "/access_token/"
				+ ApiConfig.accessToken;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull during a running load is ignored. A new task is created for each refresh because
		// an AsyncTask instance can execute only once.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		loadTask = new JiFenLoadTask(this);
		loadTask.execute(buildUrl());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shouye_yhj);
		// Both setup methods look up views, so they must follow setContentView.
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
