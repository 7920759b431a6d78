package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.alipay.RsaSigner;
import com.rp.repai.model.PayParams;
import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.ActivityTransition;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.WeiboTokenStore;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.sina.weibo.sdk.c.c;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

public class WebViewActivity extends SwipeBackActivity implements
		View.OnClickListener {
	// webview菜单
	PopupWindow menuPopup;
	private RelativeLayout overlayLayout;
	private TextView payButton;
	private TextView subTitleText;
	WebView mainWebView;

	// webview加载进度条
	ProgressBar progressBar;
	LinearLayout toolbarLayout;
	LinearLayout tabLayout;
	LinearLayout bottomBarLayout;
	TextView titleText;
	private TextView closeText;
	private ImageView backImage;
	ImageView shoppingCartIcon;
	private ImageView forwardImage;
	private ImageView reloadImage;
	private ImageView closeOverlayImage;
	private ImageView submitCartButton;
	private ImageView cartAddButton;
	private ImageView buyCartButton;
	// 购物车，加入购物车按钮
	private ImageView popupCartButton;
	private ImageView popupAddCartButton;
	// 购物车，加入购物车事件弹出框
	private PopupWindow productPopup;
	String title;
	private String url;
	private int type;
	// webview的内核功能
	// 常规
	public static final int WEBTYPE_NORMAL = 0;
	// 购物车
	public static final int WEBTYPE_CART = 1;
	// 支付
	public static final int WEBTYPE_PAY = 2;
	String extraData;
	private WebView popupWebView;
	private String pendingText = "";
	String jsonData = "";
	int pendingIndex = 0;

	private TextView popupTitleText = null;
	private TextView popupPriceText = null;
	private TextView popupStockText = null;
	private ImageView popupThumbImage = null;

	private int unusedCount = 0;
	Boolean productLoaded = false;
	Boolean cartLoaded = false;
	ProductItem product = null;

	// 供外部辅助类调用
	static void access$3000(WebViewActivity activity, PayParams orderInfo) {
		activity.sendWeChatPayRequest(orderInfo);
	}

	static void access$3400(WebViewActivity activity, boolean itemAdded,
			String urlString) {
		activity.showProductPopup(itemAdded, urlString);
	}

	private void showProductPopup(boolean item_added, String urlString) {
		if (productPopup == null) {

			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.popup_shopping_button, null);

			popupCartButton = (ImageView) layout
					.findViewById(R.id.popup_shopping_button_cart);
			popupAddCartButton = (ImageView) layout
					.findViewById(R.id.popup_shopping_button_add_cart);
			popupTitleText = (TextView) layout.findViewById(R.id.item_title);
			popupPriceText = (TextView) layout.findViewById(R.id.item_price);
			popupStockText = (TextView) layout.findViewById(R.id.item_stocks);
			popupThumbImage = (ImageView) layout.findViewById(R.id.item_thumb);
			popupWebView = (WebView) layout
					.findViewById(R.id.popup_shopping_cart_webview);
			WebSettings webSettings = popupWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			webSettings.setAppCacheEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setSupportZoom(true);
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
			webSettings.setDomStorageEnabled(true);
			popupWebView.addJavascriptInterface(new WebViewActivity$JSNotify(this), "repai");
			popupWebView.setWebViewClient(new PopupWebViewClient(this));
			popupCartButton.setOnClickListener(this);
			popupAddCartButton.setOnClickListener(this);
			productPopup = new PopupWindow(this);

			productPopup.setBackgroundDrawable(new BitmapDrawable());
			productPopup.setFocusable(true);
			productPopup.setTouchable(true);
			productPopup.setOutsideTouchable(false);
			productPopup.setContentView(layout);

			productPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			productPopup.setHeight((int) (ScreenUtils.screenWidth / 1.5));
			productPopup.setAnimationStyle(R.style.PopupAnimation);
			productPopup.setOnDismissListener(new PopupDismissListener(this));

		}
		if (item_added) {
			popupCartButton.setVisibility(View.VISIBLE);
			popupAddCartButton.setVisibility(View.GONE);
		} else {
			popupCartButton.setVisibility(View.GONE);
			popupAddCartButton.setVisibility(View.VISIBLE);
		}

		popupWebView.loadUrl(urlString);
		if (productLoaded) {
			if (product != null) {
				ImageLoader.getInstance().displayImage(product.getPicUrl(),
						popupThumbImage);
				popupTitleText.setText(product.getTitle());
				popupPriceText.setText("￥" + product.getPrice());
				popupStockText.setText("(库存" + product.getStock() + "件)");
				productPopup.showAtLocation(submitCartButton,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				productPopup.update();
				shoppingCartIcon.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(this, "数据未加载完毕，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发起微信支付
	 */
	private void sendWeChatPayRequest(PayParams orderInfo) {
		PayReq request = new PayReq();
		request.appId = orderInfo.getAppId();
		request.partnerId = orderInfo.getPartnerId();
		request.prepayId = orderInfo.getPrepayId();
		request.nonceStr = orderInfo.getNonceStr();
		request.timeStamp = String.valueOf(orderInfo.getTimeStamp());
		request.packageValue = orderInfo.getPackageValue();
		request.sign = orderInfo.getSign();
		MyApplication.getWxApi(this).sendReq(request);
	}

	/**
	 * 拼接支付宝订单信息
	 */
	private String buildOrderString(PayParams orderInfo) {
		StringBuilder builder = new StringBuilder().append("partner=\"").append(orderInfo.getPartnerId())
				.append("\"&out_trade_no=\"").append(orderInfo.getOutTradeNo())
				.append("\"&subject=\"").append(orderInfo.getSubject())
				.append("\"&body=\"").append(orderInfo.getSubject())
				.append("\"&total_fee=\"").append(orderInfo.getTotalFee())
				.append("\"&notify_url=\"").append(URLEncoder.encode(orderInfo.getNotifyUrl()))
				.append("\"&service=\"mobile.securitypay.pay").append("\"&_input_charset=\"UTF-8")
				.append("\"&return_url=\"").append(URLEncoder.encode("http://m.alipay.com"))
				.append("\"&payment_type=\"1").append("\"&seller_id=\"").append(orderInfo.getSellerId())
				.append("\"&it_b_pay=\"1m").append("\"");
		return new String(builder);
	}

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		System.out.println("weburl:" + url);
		type = getIntent().getIntExtra("type", 0);

		closeText = (TextView) findViewById(R.id.webview_close);
		titleText = (TextView) findViewById(R.id.webtitle);
		payButton = (TextView) findViewById(R.id.webview_pay);
		subTitleText = (TextView) findViewById(R.id.webview_sub_title);
		overlayLayout = (RelativeLayout) findViewById(R.id.webview_overlay_layout);
		mainWebView = (WebView) findViewById(R.id.webview_main_webview);
		toolbarLayout = (LinearLayout) findViewById(R.id.webview_toolbar);
		tabLayout = (LinearLayout) findViewById(R.id.webview_tab_layout);
		bottomBarLayout = (LinearLayout) findViewById(R.id.webview_bottom_bar);
		backImage = (ImageView) findViewById(R.id.webview_item_back);
		forwardImage = (ImageView) findViewById(R.id.webview_item_forward);
		reloadImage = (ImageView) findViewById(R.id.webview_item_reload);
		closeOverlayImage = (ImageView) findViewById(R.id.webview_item_cart_close);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		submitCartButton = (ImageView) findViewById(R.id.webview_submit_cart_button);
		cartAddButton = (ImageView) findViewById(R.id.webview_cart_add_button);
		buyCartButton = (ImageView) findViewById(R.id.webview_add_cart_button);
		shoppingCartIcon = (ImageView) findViewById(R.id.webview_shopping_cart_icon);

		if (type == WEBTYPE_NORMAL) {
			// 常规页面
			toolbarLayout.setVisibility(View.VISIBLE);
			closeText.setVisibility(View.VISIBLE);

		} else if (type == WEBTYPE_CART) {
			// 购物车页面
			toolbarLayout.setVisibility(View.GONE);
			closeText.setVisibility(View.VISIBLE);

		} else if (type == WEBTYPE_PAY) {
			// 支付页面
			toolbarLayout.setVisibility(View.GONE);
			closeText.setVisibility(View.GONE);
		}
		getIntent().getStringExtra("id");

		closeText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		forwardImage.setOnClickListener(this);
		reloadImage.setOnClickListener(this);
		overlayLayout.setOnClickListener(this);
		closeOverlayImage.setOnClickListener(this);
		submitCartButton.setOnClickListener(this);
		cartAddButton.setOnClickListener(this);
		buyCartButton.setOnClickListener(this);
		payButton.setOnClickListener(this);

		WebSettings settings = mainWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setAppCacheEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		settings.setDomStorageEnabled(true);
		mainWebView.loadUrl(url);
		mainWebView.setWebViewClient(new MainWebViewClient(this));
		mainWebView.addJavascriptInterface(new WebViewActivity$JSNotify(this), "repai");
		mainWebView.setWebChromeClient(new MainChromeClient(this));
	}

	/**
	 * 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 显示分享菜单
	 */
	final void showMenuPopup() {
		menuPopup = new PopupWindow(this);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_menu_layout, null);
		// 新浪按钮
		ImageView sinaImageView = (ImageView) layout
				.findViewById(R.id.popup_menu_banner_siva_img);
		// 腾讯微博
		TextView tencentWeiboImageView = (TextView) layout
				.findViewById(R.id.popup_menu_banner_tencent_weibo);
		// 腾讯qq按钮
		TextView qqImageView = (TextView) layout
				.findViewById(R.id.popup_menu_banner_qq);
		// 朋友按钮
		TextView wxFriendImageView = (TextView) layout
				.findViewById(R.id.popup_menu_banner_wx_img);
		// 朋友圈
		TextView wxCircleImageView = (TextView) layout
				.findViewById(R.id.popup_menu_banner_wxgroup_img);
		// 微信好友
		TextView wxFriendView = (TextView) layout
				.findViewById(R.id.popup_menu_banner_wx_index_text);
		// 微信朋友圈
		TextView wxCircleView = (TextView) layout
				.findViewById(R.id.popup_menu_banner_wxgroup_index_text);
		sinaImageView.setOnClickListener(new MenuClickListener(this));
		tencentWeiboImageView.setOnClickListener(new MenuClickListener(this));
		qqImageView.setOnClickListener(new MenuClickListener(this));
		wxFriendView.setOnClickListener(new MenuClickListener(this));
		wxFriendImageView.setOnClickListener(new MenuClickListener(this));
		wxCircleImageView.setOnClickListener(new MenuClickListener(this));
		wxCircleView.setOnClickListener(new MenuClickListener(this));

		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setFocusable(true);
		menuPopup.setTouchable(true);
		menuPopup.setOutsideTouchable(false);
		menuPopup.setContentView(layout);

		menuPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		menuPopup.setAnimationStyle(R.style.PopupAnimation);

		menuPopup.showAtLocation(mainWebView,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuPopup.update();
	}

	/**
	 * 开始支付
	 * 
	 * @param orderInfo
	 */
	protected void pay(PayParams orderInfo) {
		try {
			String orderString = buildOrderString(orderInfo);
			// 对订单做RSA 签名
			String sign = RsaSigner.sign(orderString, "YOUR_RSA_PRIVATE_KEY");

			sign = URLEncoder.encode(sign);
			// 仅需对sign 做URL编码
			final String payInfo = orderString + "&sign=\"" + sign + "\"&"
					+ getSignType();
			new PayRequestThread(this, payInfo).start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开购物车页面
	 */
	protected void openCartPage(String url2) {

		Intent newIntent = new Intent(this, WebViewActivity.class);

		newIntent.putExtra("url", url2);
		newIntent.putExtra("type", WebViewActivity.WEBTYPE_CART);
		newIntent.putExtra("title", "购物车");
		startActivity(newIntent);

		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.webview_item_back:
			mainWebView.goBack();
			break;
		case R.id.webview_item_forward:
			mainWebView.goForward();
			break;
		case R.id.webview_item_reload:
			mainWebView.reload();
			break;
		case R.id.webview_close:
			finish();
			overridePendingTransition(R.anim.finish_in, R.anim.finish_out);
			break;
		case R.id.webview_submit_cart_button:
			// 提交购物车按钮
			if (ApiConfig.userId == null
					|| ApiConfig.userId.equals("")) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						1000);

				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				return;
			}
			mainWebView
					.loadUrl("javascript:window.repai.executeApp_bridge_submit_rp_shopping_cart(app_bridge_submit_rp_shopping_cart());");

			break;
		case R.id.webview_cart_add_button:
			if (ApiConfig.userId == null
					|| ApiConfig.userId.equals("")) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						1000);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				return;
			}
			mainWebView
					.loadUrl("javascript:window.repai.executeApp_bridge_shopping_cart_add(app_bridge_shopping_cart_add());");

			break;
		case R.id.webview_add_cart_button:
			if (ApiConfig.userId == null
					|| ApiConfig.userId.equals("")) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						1000);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				return;
			}
			Intent newIntent = new Intent(this, WebViewActivity.class);
			newIntent.putExtra("type", WebViewActivity.WEBTYPE_CART);
			newIntent.putExtra("title", "购物车");
			newIntent.putExtra(
					"url",
					ApiConfig.cartUrl
							+ ApiConfig.userId
							+ "&appkey="
							+ 100003
							+ "&appoid="
							+ ApiConfig.userId);

			ActivityTransition.setTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			startActivity(newIntent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.webview_item_cart_close:
			overlayLayout.setVisibility(View.GONE);
			break;
		case R.id.popup_shopping_button_cart:
			if (cartLoaded) {
				popupWebView
						.loadUrl("javascript:window.repai.executeApp_bridge_type_rp_shopping_cart(app_bridge_type_rp_shopping_cart());");
				productPopup.dismiss();
			} else {
				Toast.makeText(this, "数据未加载完毕，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.popup_shopping_button_add_cart:
			if (cartLoaded) {
				popupWebView
						.loadUrl("javascript:window.repai.executeApp_bridge_add_rp_shopping_cart(app_bridge_add_rp_shopping_cart());");
				productPopup.dismiss();
			} else {
				Toast.makeText(this, "数据未加载完毕，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.webview_pay:
			mainWebView
					.loadUrl("javascript:window.repai.executeApp_bridge_pay_submit(app_bridge_pay_submit());");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		orderReceiver = new OrderReceiver(this);
		IntentFilter filter = new IntentFilter("repai_action_order");
		this.registerReceiver(orderReceiver, filter);
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (orderReceiver != null) {
			this.unregisterReceiver(orderReceiver);
		}
		super.onDestroy();
	}

	// 微博接口
	com.sina.weibo.sdk.api.a.i weiboApi = null;

	/**
	 * 监听事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mainWebView.canGoBack()) {
				bottomBarLayout.setVisibility(View.GONE);
				tabLayout.setVisibility(View.GONE);
				mainWebView.goBack();
			} else {
				finish();
				overridePendingTransition(R.anim.finish_in, R.anim.finish_out);
			}
		}

		return false;
	}

	/**
	 * js返回信息监听事件
	 */
	Handler jsHandler = new UiMessageHandler(this);
	int retryCount = 0;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	Handler handler = new NotifyHandler(this);

	com.sina.weibo.sdk.c.c weiboHandler = null;

	@Override
	protected void onResume() {
		super.onResume();
		weiboApi = com.sina.weibo.sdk.api.a.q.a(this,
				"YOUR_WEIBO_APP_KEY");
		if (weiboApi.a()) {
			weiboApi.b();
		} else {
			weiboHandler = new c(WeiboTokenStore.loadSession(this));
		}

		MobclickAgent.onResume(this);
	}

	// 订单广播接收器
	OrderReceiver orderReceiver = null;
}
