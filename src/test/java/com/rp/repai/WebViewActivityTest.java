/*
 * Tests the in-app browser by standing in for its page: each test opens WebViewActivity through an
 * intent carrying url, title and type, then calls the WebView's shadowed clients (page finished,
 * URL override, progress, download) and the "repai" JavaScript bridge with answers fetched over
 * HttpUtils. Most flows follow one order: the page finishes loading, the activity loads a
 * javascript: URL asking for data, and the test answers through the matching bridge method before
 * idling the main looper. Shared static state carries over between steps: ApiConfig's token, the
 * latest toast, and the fake WeChat and Tencent clients' last request, which tests clear before
 * waiting on a new one. Share actions need the item info delivered first.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.ShopTestRunner;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.WeiboTokenStore;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The in-app browser. Under Robolectric a WebView loads nothing and runs no script, so each test does what
 * the page would: it calls the WebView's clients and the "repai" bridge, with the backend replacement's
 * answers (the item page's JSON, the pay page's link).
 */
@RunWith(ShopTestRunner.class)
public class WebViewActivityTest {

	/**
	 * The same seed token used by UserTestSupport; the expected cart URLs end with it once login()
	 * has run.
	 */
	private static final String TOKEN = "seedtoken20001";

	/**
	 * setup() takes the activity through create, start and resume, so by the time it returns the
	 * WebView has already been asked to load url. As the first two tests show, type 1 hides the
	 * browser toolbar and WEBTYPE_NORMAL shows it.
	 */
	private static WebViewActivity open(String url, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", url).putExtra("title", "商品").putExtra("type", type);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	/**
	 * Unlike UserTestSupport.logIn this does not initialise ScreenUtils.
	 */
	private static void login() {
		PreferenceStore.instance.setAccessToken(RuntimeEnvironment.getApplication(), TOKEN);
		ApiConfig.accessToken = TOKEN;
	}

	/** Runs the main looper until done holds (network tasks and SDK threads answer there), 5 s at most. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 250 rounds of 20 ms give about 5 s. There is no idle after the loop, so the condition
		// must become true during one of the rounds.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void awaitToast(String text) throws InterruptedException {
		// Only the newest toast is compared, so the wait ends once the expected text is the one
		// shown last.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ShadowWebView web(WebViewActivity a) {
		return shadowOf(a.webView);
	}

	private static WebViewActivity.JSNotify bridge(WebViewActivity a) {
		// The same interface name that the javascript: URLs call as window.repai.
		return (WebViewActivity.JSNotify) web(a).getJavascriptInterface("repai");
	}

	private static String itemPage(String iid) {
		// Serves both as the URL the WebView opens and as the URL fetched directly to get the
		// item's JSON.
		return ApiConfig.base + "/item/detail/iid/" + iid;
	}

	/** An item page finishes loading and its script answers app_bridge_item_info() with the item's JSON. */
	private static WebViewActivity itemShown(String iid) throws Exception {
		WebViewActivity a = open(itemPage(iid), 1);
		// Finishing the page makes the activity load a javascript: URL that asks the page for its
		// item info; the assertion proves that request went out.
		web(a).getWebViewClient().onPageFinished(a.webView, itemPage(iid));
		assertEquals("javascript:window.repai.executeApp_bridge_item_info(app_bridge_item_info());", web(a).getLastLoadedUrl());
		// The test passes in the server's JSON where the page script would answer; the idle then
		// runs the UI updates the bridge posted, such as filling shareItem and switching bottom
		// bars.
		bridge(a).executeApp_bridge_item_info(HttpUtils.httpGet(itemPage(iid)));
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static void share(WebViewActivity a, int id) {
		a.findViewById(R.id.webview_share).performClick();
		// The popup exists only after the share button has been clicked, so the two clicks must
		// happen in this order.
		a.sharePopup.getContentView().findViewById(id).performClick();
	}

	/** A share leaves the picture that the image loader keeps in memory for url usable. */
	static void assertCachedPictureUsable(String url) {
		// Every size cached for the URL is checked; an empty list fails, so the picture must
		// already have passed through the image loader.
		List<Bitmap> cached = MemoryCacheUtil.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
		assertFalse(cached.isEmpty());
		for (Bitmap picture : cached) {
			assertFalse(picture.isRecycled());
		}
	}

	@Test
	public void openPageWiresTheClientsBeforeLoadingAndShowsProgressAndTitle() {
		WebViewActivity a = open(itemPage("1001"), 1);
		ShadowWebView w = web(a);
		assertEquals(itemPage("1001"), w.getLastLoadedUrl());
		assertTrue(w.getWebViewClient() instanceof UrlOverrideWebViewClient);
		assertNotNull(bridge(a));
		assertEquals(View.GONE, a.findViewById(R.id.webview_toolbar).getVisibility());
		WebChromeClient chrome = w.getWebChromeClient();
		// Progress 30 keeps the bar visible and 80 hides it, so the activity's cut-off lies
		// between these two values.
		chrome.onProgressChanged(a.webView, 30);
		assertEquals(View.VISIBLE, a.progressView.getVisibility());
		chrome.onProgressChanged(a.webView, 80);
		assertEquals(View.GONE, a.progressView.getVisibility());
		chrome.onReceivedTitle(a.webView, "商品详情");
		assertEquals("商品详情", a.titleView.getText().toString());
		// JS alert, confirm and prompt are left to the WebView's own dialogs
		assertFalse(chrome.onJsAlert(a.webView, "", "a", null) || chrome.onJsConfirm(a.webView, "", "c", null)
				|| chrome.onJsPrompt(a.webView, "", "p", "", null));
		a.findViewById(R.id.webview_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void toolbarMovesThroughHistoryAndHardwareBackGoesBackThenCloses() {
		WebViewActivity a = open(itemPage("1001"), WebViewActivity.WEBTYPE_NORMAL);
		assertEquals(View.VISIBLE, a.findViewById(R.id.webview_toolbar).getVisibility());
		// Two history entries give the shadow WebView something to step back and forward through,
		// so the toolbar clicks are counted as invocations.
		web(a).pushEntryToHistory(itemPage("1001"));
		web(a).pushEntryToHistory(itemPage("1002"));
		a.findViewById(R.id.webview_item_back).performClick();
		a.findViewById(R.id.webview_item_forward).performClick();
		a.findViewById(R.id.webview_item_reload).performClick();
		assertEquals(1, web(a).getGoBackInvocations());
		assertEquals(1, web(a).getGoForwardInvocations());
		assertEquals(1, web(a).getReloadInvocations());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is a history step, raising the goBack count to 2, and hides the
		// default bottom bar; the second press closes the page.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, web(a).getGoBackInvocations());
		assertEquals(View.GONE, a.defaultBottomBar.getVisibility());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void urlOverrideLoadsHttpOpensPresentedPagesAndHandsOtherLinksOn() {
		WebViewActivity a = open(itemPage("1001"), 1);
		WebViewClient client = web(a).getWebViewClient();
		// An http link is loaded in the same WebView, and true tells the WebView the app has
		// handled it.
		assertTrue(client.shouldOverrideUrlLoading(a.webView, itemPage("1002")));
		assertEquals(itemPage("1002"), web(a).getLastLoadedUrl());
		// A target=present query opens a new WebViewActivity that inherits this page's title and
		// type, with the full URL as its url extra.
		client.shouldOverrideUrlLoading(a.webView, itemPage("1003") + "?target=present");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(itemPage("1003") + "?target=present", next.getStringExtra("url"));
		assertEquals("商品", next.getStringExtra("title"));
		assertEquals(1, next.getIntExtra("type", 0));
		client.shouldOverrideUrlLoading(a.webView, "tel:10086");
		assertEquals("tel:10086", shadowOf(a).getNextStartedActivity().getDataString());
		client.shouldOverrideUrlLoading(a.webView, "repai://app_bridge_open_qq/123456");
		assertEquals("123456", com.tencent.open.wpa.WPA.lastUin);
		client.shouldOverrideUrlLoading(a.webView, "repai://alipay_app/orderid/1");
		assertEquals("暂不支持支付宝客户端~", ShadowToast.getTextOfLatestToast());
		client.shouldOverrideUrlLoading(a.webView, "repai://app_bridge_item_info");
		assertEquals("javascript:window.repai.executeApp_bridge_item_info(app_bridge_item_info());", web(a).getLastLoadedUrl());
		assertFalse(a.isFinishing());
		// Any other scheme is handed to the system as intent data and the page then finishes, so a
		// second activity is needed for the close command.
		client.shouldOverrideUrlLoading(a.webView, "taobao://item.taobao.com/item.htm?id=1");
		assertEquals("taobao", shadowOf(a).getNextStartedActivity().getData().getScheme());
		assertTrue(a.isFinishing());
		WebViewActivity b = open(itemPage("1001"), 1);
		web(b).getWebViewClient().shouldOverrideUrlLoading(b.webView, "repai://app_bridge_closewebview");
		assertTrue(b.isFinishing());
	}

	@Test
	public void downloadAsksFirstAndOpensTheFileOnlyWhenConfirmed() {
		WebViewActivity a = open(itemPage("1001"), 1);
		String file = ApiConfig.base + "/images/app.apk";
		web(a).getDownloadListener().onDownloadStart(file, "", "", "application/vnd.android.package-archive", 10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Declining closes the dialog and leaves the page open; the idle lets the dismissal run
		// before isShowing is read.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(a.isFinishing());
		web(a).getDownloadListener().onDownloadStart(file, "", "", "application/vnd.android.package-archive", 10);
		// Confirming starts an ACTION_VIEW intent on the download URL and finishes the page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(file, view.getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void itemInfoFillsTheShareItemShowsTheShareBarAndCopiesTheLink() throws Exception {
		WebViewActivity a = open(itemPage("1001"), 1);
		// Before the item info arrives shareItem is still empty, so a share shows the
		// "initialising" toast instead of sharing.
		share(a, R.id.share_qqfriend);
		assertEquals("数据初始化中~！", ShadowToast.getTextOfLatestToast());
		// The variable now refers to a fresh activity that has received the item info.
		a = itemShown("1001");
		JSONObject item = new JSONObject(HttpUtils.httpGet(itemPage("1001")));
		assertEquals(item.getString("rp_title"), a.shareItem.getTitle());
		assertEquals(View.VISIBLE, a.shareBottomBar.getVisibility());
		assertEquals(View.GONE, a.defaultBottomBar.getVisibility());
		// Copying puts the item's rp_item_url on the clipboard and closes the share popup.
		share(a, R.id.fuzhiurl);
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(item.getString("rp_item_url"), clip.getText().toString());
		assertFalse(a.sharePopup.isShowing());
	}

	@Test
	public void addToCartLogsInFirstThenPutsTheItemInTheCartThatTheCartButtonOpens() throws Exception {
		WebViewActivity a = itemShown("1001");
		a.findViewById(R.id.webview_cart_add_button).performClick();
		// With no user logged in, adding to the cart starts LoginActivity for a result with
		// request code 1000 instead of asking the page.
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1000, login.requestCode);
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		((EditText) l.findViewById(R.id.phone_number)).setText("13800000000");
		((EditText) l.findViewById(R.id.password)).setText("123456");
		l.findViewById(R.id.agreement_check).performClick();
		l.findViewById(R.id.login_button).performClick();
		// Logging in goes over the network, so the test waits for LoginActivity to finish before
		// clicking add again.
		await(l::isFinishing);
		a.findViewById(R.id.webview_cart_add_button).performClick();
		assertEquals("javascript:window.repai.executeApp_bridge_shopping_cart_add(app_bridge_shopping_cart_add());", web(a).getLastLoadedUrl());
		// An answer with opt cartapi makes the activity request the given add URL itself; the
		// confirming toast arrives from that network reply, hence the wait.
		bridge(a).executeApp_bridge_shopping_cart_add("{\"opt\":\"cartapi\",\"url\":\"" + ApiConfig.base + "/cart/add/?iid=1001&num=1\"}");
		awaitToast("已加入购物车");
		// the cart button opens the cart page by the device id alone; the server knows the device from the login
		a.findViewById(R.id.webview_add_cart_button).performClick();
		String cart = shadowOf(a).getNextStartedActivity().getStringExtra("url");
		// The cart URL is cartUrl + appoid, then appkey and appoid again as query parameters; it
		// carries no access token.
		assertEquals(ApiConfig.cartUrl + ApiConfig.appoid + "&appkey=100003&appoid=" + ApiConfig.appoid, cart);
		assertTrue(HttpUtils.httpGet(cart).contains("\"1001\""));
		// its success broadcast (type DEFAULT) is not the pay result: the page stays
		assertFalse(a.isFinishing());
	}

	@Test
	public void buyNowOpensTheCartOrTheSkuPopupWhoseButtonsGoToTheCartAndAdd() throws Exception {
		login();
		WebViewActivity a = itemShown("1005");
		a.findViewById(R.id.webview_submit_cart_button).performClick();
		assertEquals("javascript:window.repai.executeApp_bridge_submit_rp_shopping_cart(app_bridge_submit_rp_shopping_cart());", web(a).getLastLoadedUrl());
		// An answer with opt cart opens the cart page in a new WebViewActivity; the idle runs the
		// posted start.
		bridge(a).executeApp_bridge_submit_rp_shopping_cart("{\"opt\":\"cart\",\"url\":\"" + ApiConfig.cartUrl + "1\"}");
		shadowOf(Looper.getMainLooper()).idle();
		Intent cart = shadowOf(a).getNextStartedActivity();
		// The access token is appended to the given URL, for example cartUrl + "1" becomes cartUrl
		// + "1&access_token=seedtoken20001", and the title is set to the cart title.
		assertEquals(ApiConfig.cartUrl + "1&access_token=" + TOKEN, cart.getStringExtra("url"));
		assertEquals("购物车", cart.getStringExtra("title"));

		// the SKU popup: "go to cart" once its page has loaded
		bridge(a).executeApp_bridge_submit_rp_shopping_cart("{\"opt\":\"sku\",\"url\":\"" + itemPage("1005") + "\"}");
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View sku = popup.getContentView();
		assertTrue(popup.isShowing());
		assertEquals(a.shareItem.getTitle(), ((TextView) sku.findViewById(R.id.item_title)).getText().toString());
		assertEquals("￥" + a.shareItem.getPrice(), ((TextView) sku.findViewById(R.id.item_price)).getText().toString());
		assertEquals(View.VISIBLE, a.popupMaskView.getVisibility());
		sku.findViewById(R.id.popup_shopping_button_cart).performClick();
		// Until the popup's own page has finished loading, its cart button only shows a "not
		// loaded yet" toast.
		assertEquals("数据未加载完毕，请稍后再试！", ShadowToast.getTextOfLatestToast());
		android.webkit.WebView popupWeb = (android.webkit.WebView) sku.findViewById(R.id.popup_shopping_cart_webview);
		shadowOf(popupWeb).getWebViewClient().onPageFinished(popupWeb, itemPage("1005"));
		sku.findViewById(R.id.popup_shopping_button_cart).performClick();
		assertFalse(popup.isShowing());
		assertEquals(View.GONE, a.popupMaskView.getVisibility());
		((WebViewActivity.JSNotify) shadowOf(popupWeb).getJavascriptInterface("repai")).executeApp_bridge_type_rp_shopping_cart(ApiConfig.cartUrl + "2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ApiConfig.cartUrl + "2&access_token=" + TOKEN, shadowOf(a).getNextStartedActivity().getStringExtra("url"));

		// "add to cart" from the page opens the popup with its add button, which adds through the popup's page
		bridge(a).executeApp_bridge_shopping_cart_add("{\"opt\":\"sku\",\"url\":\"" + itemPage("1005") + "\"}");
		shadowOf(Looper.getMainLooper()).idle();
		sku.findViewById(R.id.popup_shopping_button_add_cart).performClick();
		((WebViewActivity.JSNotify) shadowOf(popupWeb).getJavascriptInterface("repai")).executeApp_bridge_add_rp_shopping_cart(ApiConfig.base + "/cart/add/?iid=1005&num=2");
		awaitToast("已加入购物车");
		// The server-side cart for this token now holds quantity 2, the num sent in the add URL.
		assertTrue(HttpUtils.httpGet(ApiConfig.cartUrlPrefix + TOKEN).contains("\"num\":2"));
	}

	@Test
	public void shareToQqAndQzone() throws Exception {
		WebViewActivity a = itemShown("1001");
		share(a, R.id.share_qqfriend);
		share(a, R.id.share_qzone);
		// The fake Tencent client keeps the last QQ share and the last Qzone share separately;
		// Qzone takes its images as a list.
		assertEquals(a.shareItem.getItemUrl(), MyApplication.getTencent(a).lastShare.getString("targetUrl"));
		assertEquals(a.shareItem.getPicUrl(), MyApplication.getTencent(a).lastShare.getString("imageUrl"));
		assertEquals(a.shareItem.getPicUrl(), MyApplication.getTencent(a).lastQzoneShare.getStringArrayList("imageUrl").get(0));
	}

	@Test
	public void shareToWeChatFriendAndMoments() throws Exception {
		WebViewActivity a = itemShown("1002");
		// Cleared so that the wait below sees only the request sent by this share, which may
		// arrive from another thread.
		MyApplication.getWxApi(a).lastReq = null;
		share(a, R.id.share_wechatfriend);
		await(() -> MyApplication.getWxApi(a).lastReq instanceof SendMessageToWX.Req);
		SendMessageToWX.Req friend = (SendMessageToWX.Req) MyApplication.getWxApi(a).lastReq;
		// Scene 0 is a chat with a friend and scene 1, below, is Moments, both carrying the item
		// link and title.
		assertEquals(0, friend.scene);
		assertEquals(a.shareItem.getItemUrl(), friend.message.mediaObject.webpageUrl);
		share(a, R.id.share_wechatline);
		// Waiting for a request other than the friend one detects the Moments share.
		await(() -> MyApplication.getWxApi(a).lastReq != friend);
		assertEquals(1, ((SendMessageToWX.Req) MyApplication.getWxApi(a).lastReq).scene);
		assertEquals(a.shareItem.getTitle(), ((SendMessageToWX.Req) MyApplication.getWxApi(a).lastReq).message.title);
		// Building the WeChat thumbnail must not recycle the picture the image loader keeps in
		// memory.
		assertCachedPictureUsable(a.shareItem.getPicUrl());
	}

	/** Decoded as on a device: a 100×100 picture is its own 100×100 thumbnail. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void weChatSharesOfAPictureAlready100PixelsSquare() throws Exception {
		File picture = File.createTempFile("item", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 100×100 PNG written to a temp file, decoded by native graphics as on a
			// device.
			Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		WebViewActivity a = itemShown("1004");
		// Sending the item info again replaces the picture URL with the local file, so both shares
		// use it.
		bridge(a).executeApp_bridge_item_info(new JSONObject(HttpUtils.httpGet(itemPage("1004")))
				.put("rp_pic_url", "file://" + picture.getAbsolutePath()).toString());
		shadowOf(Looper.getMainLooper()).idle();
		MyApplication.getWxApi(a).lastReq = null;
		share(a, R.id.share_wechatfriend);
		await(() -> MyApplication.getWxApi(a).lastReq instanceof SendMessageToWX.Req);
		SendMessageToWX.Req friend = (SendMessageToWX.Req) MyApplication.getWxApi(a).lastReq;
		// A non-empty thumbnail shows that the picture was encoded even though it needed no
		// shrinking.
		assertTrue(friend.message.thumbData.length > 0);
		share(a, R.id.share_wechatline);
		await(() -> MyApplication.getWxApi(a).lastReq != friend);
		assertTrue(((SendMessageToWX.Req) MyApplication.getWxApi(a).lastReq).message.thumbData.length > 0);
		assertCachedPictureUsable(a.shareItem.getPicUrl());
	}

	@Test
	public void shareToWeiboPostsWithTheStoredWeiboTokenElseAsksToBindIt() throws Exception {
		WebViewActivity a = itemShown("1003");
		share(a, R.id.share_weibo);
		// With no Weibo client and no stored Weibo token, sharing only asks the user to bind an
		// account.
		awaitToast("无新浪微博客户端，请先到我的界面绑定微博账号~！");
		// The saved token expires one hour (3,600,000 ms) from now; a fresh page is opened after
		// saving it.
		WeiboTokenStore.saveSession(a, new com.sina.weibo.sdk.auth.Oauth2AccessToken("1", "weibotoken", System.currentTimeMillis() + 3600000));
		WebViewActivity b = itemShown("1003");
		share(b, R.id.share_weibo);
		awaitToast("分享成功~！");
		// The fake Weibo status API keeps the last posted text, which must contain the item link.
		assertTrue(com.sina.weibo.sdk.openapi.StatusesAPI.lastStatus.contains(b.shareItem.getItemUrl()));
	}

	@Test
	public void weChatPayHandsTheGatewayParametersToWeChatAndThePayResultLinkClosesThePage() throws Exception {
		login();
		String payPage = ApiConfig.payOrderUrl + "201501090001?appkey=100003&access_token=" + TOKEN;
		WebViewActivity a = open(payPage, 1);
		// Starting to load a pay-order URL shows the pay bottom bar, and a click asks the page for
		// the pay data.
		web(a).getWebViewClient().onPageStarted(a.webView, payPage, null);
		assertEquals(View.VISIBLE, a.payBottomBar.getVisibility());
		a.payBottomBar.performClick();
		assertEquals("javascript:window.repai.executeApp_bridge_pay_submit(app_bridge_pay_submit());", web(a).getLastLoadedUrl());
		// a page answer that is a plain URL is loaded in place
		bridge(a).executeApp_bridge_pay_submit(ApiConfig.base + "/item/detail/iid/1001");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(itemPage("1001"), web(a).getLastLoadedUrl());
		MyApplication.getWxApi(a).lastReq = null;
		// The pay page's JSON holds the pay answer in its "pay" field; a non-URL answer is turned
		// into a WeChat PayReq sent from another thread, hence the wait.
		bridge(a).executeApp_bridge_pay_submit(new JSONObject(HttpUtils.httpGet(payPage)).getString("pay"));
		await(() -> MyApplication.getWxApi(a).lastReq instanceof PayReq);
		PayReq pay = (PayReq) MyApplication.getWxApi(a).lastReq;
		assertEquals("wxstandin", pay.appId);
		assertTrue(pay.prepayId.length() > 0);
		// The progress bar is hidden once the pay request has been handed to WeChat.
		assertEquals(View.GONE, a.progressView.getVisibility());
		// TabMainActivity's answer to shopapp://app_bridge_closewebview
		a.sendBroadcast(new Intent("repai_action_order").putExtra("status", "true").putExtra("type", ActionType.WEIXINZHIFU));
		// The idle delivers the broadcast; status true with the WeChat pay type makes the page
		// finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
