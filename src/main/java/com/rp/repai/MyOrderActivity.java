/*
 * Lists the user's orders for the status given in the "type" intent extra, with 0 as the default.
 * initStatus turns the type into a title and a status icon, and initView reads that title, builds
 * the list and starts the first OrderListTask. Pulling down reloads page 1 and pulling up requests
 * the next page. A receiver for the "repai_action_order" broadcast is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.rp.repai;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.Mode;
import com.rp.repai.view.PullToRefreshListener;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyOrderActivity extends SwipeBackActivity implements PullToRefreshListener {
	ProgressBar progressBar;
	List orderList = null;
	OrderListAdapter adapter;
	PullToRefreshListView listView = null;
	OrderListTask loadTask = null;
	/**
	 * Values 0 to 6 pick a title and icon, and 99 drops the type from the URL. Any other value
	 * shows the all-orders title while still sending its /type/ segment.
	 */
	private int orderType = 0;
	/**
	 * One-based. Pull-down resets it to 1 and pull-up increments it before the URL is built.
	 */
	int page = 1;
	RelativeLayout.LayoutParams itemLayoutParams = null;
	private String title = null;

	ImageView statusIcon;

	private TextView titleView;

	boolean hasMore = true;

	String reason = "";

	ImageView scrollTopButton;

	OrderRefreshReceiver receiver = null;

	private void setBackListener() {
		View backView = findViewById(R.id.scaner_close);
		backView.setOnClickListener(new OrderPageBackListener(this));
	}

	/**
	 * 获取数据及绑定
	 */
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.loading_pro);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		titleView = (TextView) findViewById(R.id.activity_title);

		// The item width is the screen width minus 20 dp, and the height is three fifths of that.
		// For example, 1080 px at density 3 gives 1080 - 60 = 1020 by 1020 * 3 / 5 = 612.
		// Multiplying before dividing keeps the integer result exact for widths divisible by 5.
		int width = ScreenUtils.screenWidth - (int) (20 * ScreenUtils.screenDensity);
		itemLayoutParams = new RelativeLayout.LayoutParams(width, width * 3
				/ 5);
		titleView.setText(title);
		adapter = new OrderListAdapter(this);
		loadTask = new OrderListTask(this);
		loadTask.execute(buildOrderUrl());
		scrollTopButton = (ImageView) findViewById(R.id.scroll_top_img);
		scrollTopButton.setOnClickListener(new ScrollToTopClickListener(this));
		listView.setMode(Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new OrderScrollListener(this));
	}

	/**
	 * 根据订单类型设置标题和状态图标
	 */
	private void initStatus() {
		statusIcon = (ImageView) findViewById(R.id.order_status);
		// Types 2 and 5 share the same status icon.
		switch (orderType) {
		case 1:
			title = "已取消订单";
			statusIcon.setImageResource(R.drawable.odertab_quxiao_m);
			break;
		case 6:
			title = "已完成订单";
			statusIcon.setImageResource(R.drawable.odertab_chengs_m);
			break;
		case 2:
			title = "待确认订单";
			statusIcon.setImageResource(R.drawable.odertab_queren_m);
			break;
		case 0:
			title = "待付款订单";
			statusIcon.setImageResource(R.drawable.odertab_weic_m);
			break;
		case 4:
			title = "待收货订单";
			statusIcon.setImageResource(R.drawable.odertab_daishou_m);
			break;
		case 3:
			title = "待发货订单";
			statusIcon.setImageResource(R.drawable.odertab_daifa_m);
			break;
		case 5:
			title = "已收货订单";
			statusIcon.setImageResource(R.drawable.odertab_queren_m);
			break;
		default:
			title = "全部订单";
			statusIcon.setImageResource(R.drawable.card_ting6);
			break;
		}
	}

	final String buildOrderUrl() {
		// 99 表示全部订单，不带类型参数
		if (orderType == 99) {
			// Example: with page 2 this yields orderListUrl + "/access_token/" + token +
			// "/page/2".
			return ApiConfig.orderListUrl + "/access_token/"
					+ ApiConfig.accessToken + "/page/" + page;
		}
		return ApiConfig.orderListUrl + "/access_token/"
				+ ApiConfig.accessToken + "/page/" + page + "/type/"
				+ orderType;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Ignores a pull while a load runs, so the page number is not reset mid-load.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		page = 1;
		loadTask = new OrderListTask(this);
		loadTask.execute(buildOrderUrl());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		// For example, page 1 becomes 2, and the new task fetches page 2 with the same type.
		page++;
		loadTask = new OrderListTask(this);
		loadTask.execute(buildOrderUrl());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderType = getIntent().getIntExtra("type", 0);
		this.setContentView(R.layout.activity_shouye_orderctlist);
		// The receiver is kept in a field so onDestroy can unregister it.
		receiver = new OrderRefreshReceiver(this);
		IntentFilter filter = new IntentFilter(
				"repai_action_order");
		registerReceiver(receiver, filter);
		// initStatus sets the title that initView then shows, so it must run first.
		initStatus();
		initView();
		setBackListener();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		super.onDestroy();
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
