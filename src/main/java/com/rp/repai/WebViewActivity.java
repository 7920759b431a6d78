/*
 * Hosts one in-app browser page in one of three modes (normal, cart or pay), picked by the "type"
 * intent extra, and links the page's scripts to native cart, share and payment actions. Buttons
 * call page functions through "javascript:" URLs. The pages hand their results back to JSNotify,
 * exposed to them as "repai", which wraps each string in a Message with a numeric code and posts
 * it to jsHandler. Cart and submit actions first check ApiConfig.accessToken and send the user to
 * login if it is empty. Payments go either to WeChat as a PayReq or to Alipay as a signed order
 * string. An order broadcast receiver stays registered from onCreate to onDestroy.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * One screen per page: the cart button and openCartPage each start a new instance of this activity
 * instead of reusing the current one.
 */
public class WebViewActivity extends SwipeBackActivity implements
		View.OnClickListener {
	// webview菜单
	PopupWindow sharePopup;
	/**
	 * Overlay made visible whenever the product popup is shown; the webview_item_cart_close button
	 * hides it again.
	 */
	RelativeLayout popupMaskView;
	TextView payBottomBar;
	private TextView subTitleText;
	WebView webView;

	// webview加载进度条
	ProgressBar progressView;
	LinearLayout toolbarLayout;
	LinearLayout shareBottomBar;
	LinearLayout defaultBottomBar;
	TextView titleView;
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
	String pageTitle;
	private String url;
	/**
	 * One of the WEBTYPE_* constants; it defaults to WEBTYPE_NORMAL when the intent has no "type"
	 * extra.
	 */
	private int type;
	// webview的内核功能
	// 常规
	public static final int WEBTYPE_NORMAL = 0;
	// 购物车
	public static final int WEBTYPE_CART = 1;
	// 支付
	public static final int WEBTYPE_PAY = 2;
	String itemInfoJson;
	private WebView popupWebView;
	private String pendingText = "";
	String jsonData = "";
	int pendingIndex = 0;

	private TextView popupTitleText = null;
	private TextView popupPriceText = null;
	private TextView popupStockText = null;
	private ImageView popupThumbImage = null;

	private int unusedCount = 0;
	/**
	 * Both flags start false; the product popup only appears once mainPageFinished is true, and
	 * its two cart buttons only act once pageFinished is true.
	 */
	Boolean mainPageFinished = false;
	Boolean pageFinished = false;
	/**
	 * Product shown in the popup header; while it is null the popup is never shown, even after the
	 * main page has finished.
	 */
	ProductItem shareItem = null;
	// 3 支付宝, 4 微信支付
	int payType;

	/**
	 * Builds the product popup on the first call only and reuses it afterwards; item_added chooses
	 * which of the two cart buttons is visible (true shows the cart button, false shows
	 * add-to-cart).
	 */
	void handleCartRequest(boolean item_added, String urlString) {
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
			// The popup page gets the same "repai" bridge, so its script results reach jsHandler
			// exactly like the main page's.
			popupWebView.addJavascriptInterface(new JSNotify(this), "repai");
			popupWebView.setWebViewClient(new PageFinishWebViewClient(this));
			popupCartButton.setOnClickListener(this);
			popupAddCartButton.setOnClickListener(this);
			productPopup = new PopupWindow(this);

			// A non-null background lets the focusable popup close on the back key, because
			// outside touches are turned off.
			productPopup.setBackgroundDrawable(new BitmapDrawable());
			productPopup.setFocusable(true);
			productPopup.setTouchable(true);
			productPopup.setOutsideTouchable(false);
			productPopup.setContentView(layout);

			productPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// The height is two thirds of the screen width; for example, a width of 1080 gives
			// 720.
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

		// The URL is loaded on every call, before the readiness check, so the popup page loads
		// even when only the toast is shown.
		popupWebView.loadUrl(urlString);
		if (mainPageFinished) {
			if (shareItem != null) {
				ImageLoader.getInstance().displayImage(shareItem.getPicUrl(),
						popupThumbImage);
				popupTitleText.setText(shareItem.getTitle());
				popupPriceText.setText("￥" + shareItem.getPrice());
				popupStockText.setText("(库存" + shareItem.getStock() + "件)");
				// submitCartButton serves only as the anchor that supplies a window; the position
				// comes from the bottom-centre gravity.
				productPopup.showAtLocation(submitCartButton,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				productPopup.update();
				shoppingCartIcon.setVisibility(View.VISIBLE);
				popupMaskView.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(this, "数据未加载完毕，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发起微信支付
	 */
	void startWeixinPay(PayParams orderInfo) {
		// Copies the server-issued prepay fields into a PayReq unchanged; only the timestamp is
		// turned into a string, because that PayReq field is a String.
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
		// Builds the Alipay request as key="value" pairs joined by &; for example, it starts
		// partner="P"&out_trade_no="O". The subject is used for both subject and body. Only
		// notify_url and return_url are URL-encoded here, with the single-argument encoder, which
		// uses the platform default charset.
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

	/**
	 * Reads the extras, binds the views, sets which bars show for each mode, wires the listeners
	 * and configures the main WebView; the URL is loaded last, so the client and bridge are in
	 * place before the first page event.
	 */
	@SuppressLint("JavascriptInterface")
	private void initViews() {
		pageTitle = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		System.out.println("weburl:" + url);
		type = getIntent().getIntExtra("type", WEBTYPE_NORMAL);

		closeText = (TextView) findViewById(R.id.webview_close);
		titleView = (TextView) findViewById(R.id.webtitle);
		payBottomBar = (TextView) findViewById(R.id.webview_pay);
		subTitleText = (TextView) findViewById(R.id.webview_sub_title);
		popupMaskView = (RelativeLayout) findViewById(R.id.webview_overlay_layout);
		webView = (WebView) findViewById(R.id.webview_main_webview);
		toolbarLayout = (LinearLayout) findViewById(R.id.webview_toolbar);
		shareBottomBar = (LinearLayout) findViewById(R.id.webview_tab_layout);
		defaultBottomBar = (LinearLayout) findViewById(R.id.webview_bottom_bar);
		backImage = (ImageView) findViewById(R.id.webview_item_back);
		forwardImage = (ImageView) findViewById(R.id.webview_item_forward);
		reloadImage = (ImageView) findViewById(R.id.webview_item_reload);
		closeOverlayImage = (ImageView) findViewById(R.id.webview_item_cart_close);

		progressView = (ProgressBar) findViewById(R.id.progress_bar);
		submitCartButton = (ImageView) findViewById(R.id.webview_submit_cart_button);
		cartAddButton = (ImageView) findViewById(R.id.webview_cart_add_button);
		buyCartButton = (ImageView) findViewById(R.id.webview_add_cart_button);
		shoppingCartIcon = (ImageView) findViewById(R.id.webview_shopping_cart_icon);

		// Normal pages show the toolbar and close text; cart pages hide the toolbar; pay pages
		// hide both. Any other type value leaves the layout defaults.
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
		popupMaskView.setOnClickListener(this);
		closeOverlayImage.setOnClickListener(this);
		submitCartButton.setOnClickListener(this);
		cartAddButton.setOnClickListener(this);
		buyCartButton.setOnClickListener(this);
		payBottomBar.setOnClickListener(this);
		findViewById(R.id.webview_share).setOnClickListener(this);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setAppCacheEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		settings.setDomStorageEnabled(true);
		// The clients, the "repai" bridge and the download listener must all be attached before
		// loadUrl, or the first page could run without them.
		webView.setWebViewClient(new UrlOverrideWebViewClient(this));
		webView.addJavascriptInterface(new JSNotify(this), "repai");
		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.setDownloadListener(new DownloadStartListener(this));
		webView.loadUrl(url);
	}

	/**
	 * 获取签名方式
	 */
	private String getSignType() {
		// Appended after the sign parameter when startAlipay builds the final string, so it is
		// never covered by the signature.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 显示分享菜单
	 */
	final void showMenuPopup() {
		// Builds a new popup on every call instead of reusing the old one; each of the six share
		// targets gets its own ProductShareClickListener bound to this activity.
		sharePopup = new PopupWindow(this);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_menu_layout, null);
		// 微信好友、朋友圈、QQ好友、QQ空间、新浪微博、复制链接
		for (int id : new int[] { R.id.share_wechatfriend, R.id.share_wechatline, R.id.share_qqfriend,
				R.id.share_qzone, R.id.share_weibo, R.id.fuzhiurl }) {
			layout.findViewById(id).setOnClickListener(new ProductShareClickListener(this));
		}

		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setFocusable(true);
		sharePopup.setTouchable(true);
		sharePopup.setOutsideTouchable(false);
		sharePopup.setContentView(layout);

		sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		sharePopup.setAnimationStyle(R.style.PopupAnimation);

		sharePopup.showAtLocation(webView,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		sharePopup.update();
	}

	/**
	 * 开始支付
	 * 
	 * @param orderInfo
	 */
	protected void startAlipay(PayParams orderInfo) {
		// Signs the raw order string first and only then URL-encodes the signature, so the
		// signature is computed over unencoded text. The final string is
		// orderString&sign="..."&sign_type="RSA". The payment call runs on AlipayOrderThread, off
		// the UI thread. Any exception while building or signing only prints the trace and shows a
		// failure toast.
		try {
			String orderString = buildOrderString(orderInfo);
			// 对订单做RSA 签名
			String sign = RsaSigner.sign(orderString, "YOUR_RSA_PRIVATE_KEY");

			sign = URLEncoder.encode(sign);
			// 仅需对sign 做URL编码
			final String payInfo = orderString + "&sign=\"" + sign + "\"&"
					+ getSignType();
			new AlipayOrderThread(this, payInfo).start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 取页面的商品信息（分享用）
	 */
	void handleItemInfoBridge() {
		// Runs the page's app_bridge_item_info() and passes its return value straight to
		// JSNotify.executeApp_bridge_item_info, which posts it to jsHandler with code 5.
		webView.loadUrl("javascript:window.repai.executeApp_bridge_item_info(app_bridge_item_info());");
	}

	/**
	 * 打开购物车页面
	 */
	protected void openCartPage(String cartUrl) {

		// Starts a new instance in cart mode with the given URL and the cart title.
		Intent newIntent = new Intent(this, WebViewActivity.class);

		newIntent.putExtra("url", cartUrl);
		newIntent.putExtra("type", WebViewActivity.WEBTYPE_CART);
		newIntent.putExtra("title", "购物车");
		startActivity(newIntent);

		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);

	}

	@Override
	public void onClick(View view) {
		// Every "javascript:" call below returns its result asynchronously, through a JSNotify
		// method on the bridge.
		switch (view.getId()) {
		case R.id.webview_item_back:
			webView.goBack();
			break;
		case R.id.webview_item_forward:
			webView.goForward();
			break;
		case R.id.webview_item_reload:
			webView.reload();
			break;
		case R.id.webview_close:
			finish();
			overridePendingTransition(R.anim.finish_in, R.anim.finish_out);
			break;
		case R.id.webview_submit_cart_button:
			// 提交购物车按钮
			if (ApiConfig.accessToken == null
					|| ApiConfig.accessToken.equals("")) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						1000);

				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				return;
			}
			// The result comes back through executeApp_bridge_submit_rp_shopping_cart with code 1.
			webView
					.loadUrl("javascript:window.repai.executeApp_bridge_submit_rp_shopping_cart(app_bridge_submit_rp_shopping_cart());");

			break;
		case R.id.webview_cart_add_button:
			if (ApiConfig.accessToken == null
					|| ApiConfig.accessToken.equals("")) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						1000);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				return;
			}
			// The result comes back through executeApp_bridge_shopping_cart_add with code 3.
			webView
					.loadUrl("javascript:window.repai.executeApp_bridge_shopping_cart_add(app_bridge_shopping_cart_add());");

			break;
		case R.id.webview_add_cart_button:
			if (ApiConfig.accessToken == null
					|| ApiConfig.accessToken.equals("")) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						1000);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				return;
			}
			Intent newIntent = new Intent(this, WebViewActivity.class);
			newIntent.putExtra("type", WebViewActivity.WEBTYPE_CART);
			newIntent.putExtra("title", "购物车");
			// For example, if appoid is "42" the URL is cartUrl + "42&appkey=100003&appoid=42", so
			// appoid appears twice.
			newIntent.putExtra(
					"url",
					ApiConfig.cartUrl
							+ ApiConfig.appoid
							+ "&appkey="
							+ 100003
							+ "&appoid="
							+ ApiConfig.appoid);

			ActivityTransition.setTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			startActivity(newIntent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.webview_share:
			showMenuPopup();
			break;
		case R.id.webview_item_cart_close:
			popupMaskView.setVisibility(View.GONE);
			break;
		case R.id.popup_shopping_button_cart:
			// Ignored until the popup page has loaded; after that the script result comes back
			// with code 2.
			if (pageFinished) {
				popupWebView
						.loadUrl("javascript:window.repai.executeApp_bridge_type_rp_shopping_cart(app_bridge_type_rp_shopping_cart());");
				// Dismissing right after queueing the script is fine, because the script's result
				// is delivered through the bridge rather than through the popup's views.
				productPopup.dismiss();
			} else {
				Toast.makeText(this, "数据未加载完毕，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.popup_shopping_button_add_cart:
			if (pageFinished) {
				// The result comes back through executeApp_bridge_add_rp_shopping_cart with code
				// 4.
				popupWebView
						.loadUrl("javascript:window.repai.executeApp_bridge_add_rp_shopping_cart(app_bridge_add_rp_shopping_cart());");
				productPopup.dismiss();
			} else {
				Toast.makeText(this, "数据未加载完毕，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.webview_pay:
			// The page's payment data comes back through executeApp_bridge_pay_submit with code 6.
			webView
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
		// The receiver is registered before initViews, so order broadcasts are caught from the
		// moment the page starts loading; onDestroy is its only unregister.
		orderReceiver = new WeixinPayReceiver(this);
		IntentFilter filter = new IntentFilter("repai_action_order");
		this.registerReceiver(orderReceiver, filter);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The null check covers an onDestroy that runs before onCreate has assigned the receiver.
		if (orderReceiver != null) {
			this.unregisterReceiver(orderReceiver);
		}
		super.onDestroy();
	}

	// 微博接口
	com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareApi = null;

	/**
	 * 监听事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Repeated back events from a held key are ignored. While the page has history, back hides
		// both bottom bars and steps back; otherwise it closes the screen with the finish
		// animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				defaultBottomBar.setVisibility(View.GONE);
				shareBottomBar.setVisibility(View.GONE);
				webView.goBack();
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
	Handler jsHandler = new WebViewMessageHandler(this);
	int retryCount = 0;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	Handler payResultHandler = new ToastMessageHandler(this);

	com.sina.weibo.sdk.openapi.StatusesAPI weiboStatusesApi = null;

	@Override
	protected void onResume() {
		super.onResume();
		// The Weibo share API is recreated on every resume. When the Weibo app is installed the
		// API is registered with it; otherwise a StatusesAPI is built from the session stored by
		// WeiboTokenStore.
		weiboShareApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		if (weiboShareApi.isWeiboAppInstalled()) {
			weiboShareApi.registerApp();
		} else {
			weiboStatusesApi = new StatusesAPI(WeiboTokenStore.loadSession(this));
		}

		MobclickAgent.onResume(this);
	}

	// 订单广播接收器
	WeixinPayReceiver orderReceiver = null;

	// js调用接口
	public static class JSNotify {

		/**
		 * Every forwarding method puts the page string under the "data" key and posts it to this
		 * activity's jsHandler; the what code tells the handler which page function produced it.
		 */
		final WebViewActivity activity;

		public JSNotify(WebViewActivity activity)
		{
			this.activity = activity;
		}

		/**
		 * Result of app_bridge_add_rp_shopping_cart from the popup page, posted as code 4; null or
		 * empty strings are dropped.
		 */
		@JavascriptInterface
		public void executeApp_bridge_add_rp_shopping_cart(String s)
		{
			System.out.println((new StringBuilder("executeApp_bridge_add_rp_shopping_cart==>")).append(s).toString());
			if(s == null || s.equals(""))
				return;
			Message message = new Message();
			message.what = 4;
			Bundle bundle1 = new Bundle();
			bundle1.putString("data", s);
			message.setData(bundle1);
			activity.jsHandler.sendMessage(message);
		}

		/**
		 * Product info for sharing, posted as code 5; null or empty strings are dropped.
		 */
		@JavascriptInterface
		public void executeApp_bridge_item_info(String s)
		{
			if(s == null || s.equals(""))
				return;
			Message message = new Message();
			message.what = 5;
			Bundle bundle1 = new Bundle();
			bundle1.putString("data", s);
			message.setData(bundle1);
			activity.jsHandler.sendMessage(message);
		}

		/**
		 * Payment data from app_bridge_pay_submit, posted as code 6 after it is printed.
		 */
		@JavascriptInterface
		public void executeApp_bridge_pay_submit(String s)
		{
			if(s == null || s.equals(""))
				return;
			else
			{
				System.out.println((new StringBuilder("fukuan=")).append(s).toString());
				Message message = new Message();
				message.what = 6;
				Bundle bundle1 = new Bundle();
				bundle1.putString("data", s);
				message.setData(bundle1);
				activity.jsHandler.sendMessage(message);
				return;
			}
		}

		/**
		 * Result of app_bridge_shopping_cart_add, posted as code 3; null or empty strings are
		 * dropped.
		 */
		@JavascriptInterface
		public void executeApp_bridge_shopping_cart_add(String s)
		{
			System.out.println((new StringBuilder("executeApp_bridge_shopping_cart_add==>")).append(s).toString());
			if(s == null || s.equals(""))
				return;
			Message message = new Message();
			message.what = 3;
			Bundle bundle1 = new Bundle();
			bundle1.putString("data", s);
			message.setData(bundle1);
			activity.jsHandler.sendMessage(message);
		}

		/**
		 * Result of app_bridge_submit_rp_shopping_cart, posted as code 1; null or empty strings
		 * are dropped.
		 */
		@JavascriptInterface
		public void executeApp_bridge_submit_rp_shopping_cart(String s)
		{
			System.out.println((new StringBuilder("app_bridge_submit_rp_shopping_cart==>")).append(s).toString());
			if(s == null || s.equals(""))
				return;
			Message message = new Message();
			message.what = 1;
			Bundle bundle1 = new Bundle();
			bundle1.putString("data", s);
			message.setData(bundle1);
			activity.jsHandler.sendMessage(message);
		}

		/**
		 * Only prints the value; nothing is posted to jsHandler.
		 */
		@JavascriptInterface
		public void executeApp_bridge_thumb(String s)
		{
			System.out.println((new StringBuilder("executeApp_bridge_thumb==>")).append(s).toString());
		}

		/**
		 * Result of app_bridge_type_rp_shopping_cart from the popup page, posted as code 2; null
		 * or empty strings are dropped.
		 */
		@JavascriptInterface
		public void executeApp_bridge_type_rp_shopping_cart(String s)
		{
			if(s == null || s.equals(""))
				return;
			Message message = new Message();
			message.what = 2;
			Bundle bundle1 = new Bundle();
			bundle1.putString("data", s);
			message.setData(bundle1);
			activity.jsHandler.sendMessage(message);
		}

		/**
		 * Stores the string as is, with no null or empty check, straight into the activity field
		 * from the bridge thread; it is not forwarded to jsHandler.
		 */
		@JavascriptInterface
		public void getJson(String s)
		{
			activity.jsonData = s;
		}
	}
}
