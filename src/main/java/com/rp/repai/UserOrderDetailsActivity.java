/*
 * Shows the details of one order. It reads the order id, status and creation time from the
 * launching intent, then builds a header and a footer sized to the screen width. It attaches an
 * adapter to the pull-to-refresh list and starts a background load of the order from a URL built
 * from the id and the access token. The status string picks the labels and visibility of the two
 * bottom buttons. A broadcast receiver for the "repai_action_order" action is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.rp.repai;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rp.repai.model.OrderInfo;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * 订单详情
 * 
 */
public class UserOrderDetailsActivity extends SwipeBackActivity {

	/**
	 * Built once in initViews from the order id and access token, then handed to OrderLoadTask.
	 */
	private String requestUrl = null;
	PullToRefreshListView listView = null;
	private TextView backView;
	private TextView hotlineView = null;
	private TextView qqView = null;
	TextView totalPriceView = null;
	private TextView primaryButton = null;
	TextView secondaryButton = null;
	OrderInfo orderInfo = null;
	List items = null;
	/**
	 * Matched by exact string equality against the fixed labels in initViews; any other value
	 * leaves the buttons as the layout defines them.
	 */
	private String orderStatus;// 订单状态 * 待付款 * 已完成 * 待发货 * 已取消 *
								// 待确认 * 待收货 * 已收货
	String orderId;
	private String orderTime;
	OrderGroupAdapter adapter = null;
	/**
	 * Kept as fields, unlike the footer params, which stay local to initViews; both are set to
	 * width by width/8 in initViews.
	 */
	LinearLayout.LayoutParams groupHeaderParams, groupBottomParams = null;
	private LinearLayout.LayoutParams headerInfoParams = null;
	RelativeLayout.LayoutParams imageParams = null;
	private View headerView = null;
	private View footerView = null;
	private LinearLayout headerLayout = null;
	private TextView headerTitleView = null;
	TextView headerSubtitleView = null;
	TextView headerNoteView = null;
	ProgressBar progressBar;
	/**
	 * Stays null until onCreate registers it; onDestroy unregisters it only when it is non-null.
	 */
	OrderFinishReceiver orderReceiver = null;

	/**
	 * Must run after initViews, which looks up both buttons; called earlier, the buttons would
	 * still be null.
	 */
	private void bindListeners() {
		primaryButton.setOnClickListener(new OrderActionListener(this));
		secondaryButton.setOnClickListener(new OrderButtonListener(this));
	}

	private void initViews() {
		// The status extra is dereferenced with equals further down, so the caller must always
		// supply it.
		orderId = getIntent().getStringExtra("orderid");
		orderStatus = getIntent().getStringExtra("status");
		orderTime = getIntent().getStringExtra("time");
		progressBar = (ProgressBar) findViewById(R.id.order_item_progress);
		listView = (PullToRefreshListView) findViewById(R.id.order_list);
		hotlineView = (TextView) findViewById(R.id.order_popup_hotline_number);

		qqView = (TextView) findViewById(R.id.order_popup_qq_number);
		totalPriceView = (TextView) findViewById(R.id.order_popup_order_number);
		primaryButton = (TextView) findViewById(R.id.order_popup_my_pay);
		secondaryButton = (TextView) findViewById(R.id.order_detail_delete);

		backView = (TextView) findViewById(R.id.order_go_back);

		// All row heights scale with screen width. At width 640 each sub-order's header and bottom
		// rows are 80, the image is 160, the header is 240 and the footer is 344 (640 * 344 / 640).
		int screenWidth = ScreenUtils.screenWidth;

		groupHeaderParams = new LinearLayout.LayoutParams(screenWidth,
				screenWidth / 8);
		groupBottomParams = new LinearLayout.LayoutParams(screenWidth,
				screenWidth / 8);
		imageParams = new RelativeLayout.LayoutParams(screenWidth,
				screenWidth / 4);
		headerInfoParams = new LinearLayout.LayoutParams(screenWidth,
				screenWidth * 3 / 8);

		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				screenWidth, screenWidth * 344 / 640);

		// 设置头布局
		headerView = getLayoutInflater().inflate(R.layout.list_item_order_base,
				null);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.order_base);
		headerTitleView = (TextView) headerView
				.findViewById(R.id.order_list_reserve_title);
		headerSubtitleView = (TextView) headerView
				.findViewById(R.id.order_list_reserve_subtitle);
		headerNoteView = (TextView) headerView
				.findViewById(R.id.order_list_reserve_note);
		headerLayout.setLayoutParams(headerInfoParams);

		// 设置尾布局
		footerView = getLayoutInflater().inflate(R.layout.list_item_order_foot,
				null);
		LinearLayout footerLayout = (LinearLayout) footerView
				.findViewById(R.id.order_popup_first_layout);

		TextView hotlineNumber = (TextView) footerView
				.findViewById(R.id.order_hotline_text);
		TextView qqNumber = (TextView) footerView
				.findViewById(R.id.order_popup_qq_text);
		TextView serviceTime = (TextView) footerView
				.findViewById(R.id.order_service_time);
		TextView orderNumber = (TextView) footerView
				.findViewById(R.id.order_number);
		TextView orderTimeTxt = (TextView) footerView
				.findViewById(R.id.order_time);

		ImageView hotlineIcon = (ImageView) footerView
				.findViewById(R.id.order_popup_hotline_icon);
		ImageView qqIcon = (ImageView) footerView
				.findViewById(R.id.order_popup_qq_qq);
		LinearLayout qqLayout = (LinearLayout) footerView
				.findViewById(R.id.order_popup_layout_QQ);
		LinearLayout hotlineLayout = (LinearLayout) footerView
				.findViewById(R.id.order_popup_layout_hotline);

		// The phone number and service hours come from PreferenceStore; the QQ label is fixed
		// text.
		hotlineNumber.setText("客服热线:"
				+ PreferenceStore.instance.getUmPhone(UserOrderDetailsActivity.this));
		qqNumber.setText("售后客服QQ");
		serviceTime.setText(PreferenceStore.instance.getUmServiceTime(UserOrderDetailsActivity.this));
		orderNumber.setText("订单号:" + orderId);
		orderTimeTxt.setText("创建时间:" + orderTime);

		// Both contact rows live in the footer, so they scroll with the list rather than staying
		// pinned.
		hotlineLayout.setOnClickListener(new ContactClickListener(this));
		qqLayout.setOnClickListener(new QQChatClickListener(this));
		// 设置尾布局参数并添加头布局和尾布局
		footerLayout.setLayoutParams(footerParams);
		// Both views are attached before the adapter is set below, so they frame whatever rows the
		// adapter later provides.
		listView.refreshableView.addHeaderView(headerView);
		listView.refreshableView.addFooterView(footerView);

		adapter = new OrderGroupAdapter(this);
		listView.setAdapter(adapter);
		// For order id 123 this gives orderInfoUrl + "/access_token/" + token +
		// "/orderid/123/appkey/100003"; ApiConfig.accessToken must already hold a value.
		requestUrl = ApiConfig.orderInfoUrl + "/access_token/"
				+ ApiConfig.accessToken + "/orderid/" + orderId + "/appkey/"
				+ 100003;
		// Runs in the background; the button setup below happens right away and does not wait for
		// the order data.
		new OrderLoadTask(this).execute(requestUrl);

		// Only 待付款 and 已完成 show the secondary button, and 待确认 hides both buttons.
		if (orderStatus.equals("待付款")) {
			secondaryButton.setText("取消订单");
			secondaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText("去付款");
		} else if (orderStatus.equals("已取消")) {
			secondaryButton.setVisibility(View.GONE);
			primaryButton.setText("删除订单");
		} else if (orderStatus.equals("待确认")) {
			secondaryButton.setVisibility(View.GONE);
			primaryButton.setVisibility(View.GONE);
		} else if (orderStatus.equals("待发货")) {
			secondaryButton.setVisibility(View.GONE);
			primaryButton.setText("提醒发货");
		} else if (orderStatus.equals("待收货")) {
			secondaryButton.setVisibility(View.GONE);
			primaryButton.setText("确认收货");
		} else if (orderStatus.equals("已收货")) {
			secondaryButton.setVisibility(View.GONE);
			primaryButton.setText("再次购买");
		} else if (orderStatus.equals("已完成")) {
			secondaryButton.setText("删除订单");
			secondaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText("再次购买");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		// Registered before initViews starts the load, so a matching broadcast sent during loading
		// still reaches this screen.
		orderReceiver = new OrderFinishReceiver(UserOrderDetailsActivity.this);
		IntentFilter filter = new IntentFilter("repai_action_order");
		registerReceiver(orderReceiver, filter);

		initViews();
		bindListeners();
		// Same view as backView; it is looked up again here only to attach the back listener.
		findViewById(R.id.order_go_back)
				.setOnClickListener(new OrderBackListener(this));
	}

	@Override
	protected void onDestroy() {
		if (orderReceiver != null) {
			unregisterReceiver(orderReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the Umeng analytics session for this screen opens
		// and closes with the activity.
		MobclickAgent.onPause(UserOrderDetailsActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(UserOrderDetailsActivity.this);
	}

}
