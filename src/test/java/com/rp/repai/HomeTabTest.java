/*
 * Drives the home tab, MainActivity, under Robolectric against the backend that ShopTestRunner
 * serves, and checks what its category pages load and what each tap starts. Every test builds the
 * tab through startHome or openHome, and closeHome tears that controller down afterwards. Network
 * answers arrive on AsyncTask threads, so tests poll with waitUntil. After each tap, click runs
 * the main looper so that posted work lands before the asserts. Started activities are read back
 * one at a time with nextStarted. Data added to the backend, by addCopies or by requests, changes
 * the counts that later asserts in the same test expect.
 */
package com.rp.repai;

import static com.rp.repai.HomeTestSupport.nextStarted;
import static com.rp.repai.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.model.BannerItem;
import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.ActivityTransition;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;

import backend.ShopTestRunner;

/** The home tab (category pages, header, banner, votes, list modes) and the search dialog. */
@RunWith(ShopTestRunner.class)
public class HomeTabTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity home;

	/** The home tab, in the tab screen as its parent (as TabHost starts it). */
	private void startHome() {
		controller = Robolectric.buildActivity(MainActivity.class);
		// The parent is attached before setup runs onCreate, so the home tab is created already
		// inside a set-up tab screen, the way the TabHost would host it.
		shadowOf(controller.get()).setParent(Robolectric.buildActivity(TabMainActivity.class).setup().get());
		home = controller.setup().get();
	}

	/** Ends the home tab, and with it the banner's ticks. */
	@After
	public void closeHome() {
		// Every test here calls startHome, directly or through openHome, so controller is set when
		// this runs; pause, stop and destroy follow lifecycle order.
		controller.pause().stop().destroy();
	}

	/** The home tab and its first page once loaded. */
	private ProductFragment openHome() throws InterruptedException {
		startHome();
		ProductFragment first = page(0);
		// 5 products and 2 banners are what page 0 gets from the unchanged seed data; a test that
		// adds copies, like the first one, waits for its own count instead.
		waitUntil(() -> first.products.size() == 5 && first.banners.size() == 2);
		return first;
	}

	private ProductFragment page(int position) {
		for (ProductFragment f : home.fragments) {
			// Only an added fragment counts, so a page the pager has let go is passed over; null
			// means the page is not built yet, which callers check before using it.
			if (f.position == position && f.isAdded()) {
				return f;
			}
		}
		return null;
	}

	private static View click(View parent, int id) {
		View v = parent.findViewById(id);
		assertTrue(v.performClick());
		// Idling the main looper runs what the click posted, so the asserts see its effects,
		// including any activity it started.
		shadowOf(Looper.getMainLooper()).idle();
		return v;
	}

	@Test
	public void aHomePageLoadsItsProductsHeaderAndSearchHintAndReloadsOnPulls() throws Exception {
		ShopTestRunner.server.addCopies("1009", 60); // 65 featured products: a page of 50 and one of 15
		startHome();
		ProductFragment first = page(0);
		// With 65 products the first load stops at 50, the page size.
		waitUntil(() -> first.products.size() == 50);
		// The pager holds one page per category name.
		assertEquals(ApiConfig.categoryNames.length, ((android.support.v4.view.ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("夏季连衣裙", PreferenceStore.instance.getSearch(app));
		assertEquals(ApiConfig.base + "/images/camp/big1.png", first.iconUrl0);
		assertEquals(View.GONE, first.progressBar.getVisibility());
		assertEquals(25, first.listAdapter.getCount()); // two a row
		TextView title = (TextView) first.getView().findViewById(R.id.productTitle);
		assertEquals(((ProductItem) first.products.get(0)).getTitle(), title.getText().toString());

		first.onPullUpToRefresh(first.listView);
		waitUntil(() -> first.products.size() == 65);
		// 65 products at two a row make 32 full rows plus one row with a single item: 33.
		assertEquals(33, first.listAdapter.getCount());
		// Pulling down starts over: the list is replaced by the first page instead of appended to,
		// and pageIndex goes back to 0.
		first.onPullDownToRefresh(first.listView);
		waitUntil(() -> first.products.size() == 50);
		assertEquals(0, first.pageIndex);
		assertEquals(8, first.tagUrls.size());

		// The list is put at row 10 and the button shown by hand; the click must bring the list
		// back to row 0 and hide the button again.
		first.listView.refreshableView.setSelection(10);
		first.backToTopButton.setVisibility(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, first.listView.refreshableView.getFirstVisiblePosition());
		click(first.getView(), R.id.backtoTopButton);
		assertEquals(View.GONE, first.backToTopButton.getVisibility());
		assertEquals(0, first.listView.refreshableView.getFirstVisiblePosition());
	}

	@Test
	public void theListModeSwitchesThisPageAndItsNeighboursAndIsKept() throws Exception {
		ProductFragment first = openHome();
		// Page 1 loads as the neighbour of page 0, with its 3 seeded products.
		waitUntil(() -> page(1) != null && page(1).products.size() == 3);
		click(first.getView(), R.id.listModeButton);
		// One tap sets single-column mode on this page and on its loaded neighbour, and stores the
		// choice in preferences.
		assertFalse(first.twoColumnMode);
		assertFalse(page(1).twoColumnMode);
		assertFalse(PreferenceStore.instance.isGridView(app));
		// In single-column mode each of the 5 products has its own row, and the second item view
		// is absent.
		assertEquals(5, first.listAdapter.getCount());
		assertNull(first.getView().findViewById(R.id.itemLayout2));

		// a jump to page 3 makes pages 3, 2 and 4 in that order: its neighbours are picked by page
		((android.support.v4.view.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		ProductFragment third = page(3);
		waitUntil(() -> third.products.size() == 3 && page(2) != null && page(4) != null);
		// Tapping again on page 3 switches back to two columns on page 3 and on both neighbours, 2
		// and 4.
		click(third.getView(), R.id.listModeButton);
		assertTrue(third.twoColumnMode);
		assertTrue(page(2).twoColumnMode);
		assertTrue(page(4).twoColumnMode);
		assertTrue(PreferenceStore.instance.isGridView(app));
	}

	@Test
	public void theBannerSlidesAndOpensItsPage() throws Exception {
		ProductFragment first = openHome();
		assertEquals(0, first.bannerGallery.getSelectedItemPosition());
		first.handler.sendEmptyMessage(1); // the five-second timer's tick
		// One second of looper time lets the gallery move on to the next banner.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, first.bannerGallery.getSelectedItemPosition());
		BannerItem second = (BannerItem) first.banners.get(1);
		// Position 1 is the second banner; its page URL carries from=banner.
		first.bannerGallery.performItemClick(first.bannerGallery.getSelectedView(), 1, 1);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(ApiConfig.base + "/item/detail/iid/1007?from=banner", page.getStringExtra("url"));
		assertEquals(second.getTitle(), page.getStringExtra("title"));
	}

	@Test
	public void theHeaderOpensItsPagesTheNineNineListOrSignsIn() throws Exception {
		ProductFragment first = openHome();
		View header = first.getView();
		// With no login, the tag opens the login screen instead of its page.
		click(header, R.id.tagLayout0);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The token goes into preferences and into ApiConfig.accessToken alike, the two places the
		// app keeps it.
		PreferenceStore.instance.setAccessToken(app, "seedtoken20001");
		ApiConfig.accessToken = "seedtoken20001";
		click(header, R.id.tagLayout0);
		// Logged in, the tag's URL gets the app key, the appoid and the access token appended.
		assertEquals(ApiConfig.base + "/item/detail/iid/1001?from=tag&appkey=100003&appoid=" + ApiConfig.appoid
				+ "&access_token=seedtoken20001", nextStarted().getStringExtra("url"));
		click(header, R.id.iconView1);
		Intent list = nextStarted();
		assertEquals(DetailListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("type", -1));
		assertEquals("9块9包邮", list.getStringExtra("title"));
		// The sign-in icon signs in at the server; the coin count of 130 is the seeded balance of
		// 126 plus the toast's 4.
		click(header, R.id.iconView0);
		waitUntil(() -> "签到成功，获得4个热币".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(130, PreferenceStore.instance.getCoin(app));
	}

	@Test
	public void theTitleBarOpensTheScannerAndTheSignInPageOrLogin() throws Exception {
		openHome();
		View bar = home.getWindow().getDecorView();
		click(bar, R.id.scan_button);
		Intent scanner = nextStarted();
		assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
		// The scanner opens with the push-left enter animation, which ActivityTransition records.
		assertEquals(R.anim.push_left_in, ActivityTransition.enterAnim);
		click(bar, R.id.sign_in_button);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Only ApiConfig.accessToken is set here, and that is enough for the sign-in button to
		// open the sign-in page.
		ApiConfig.accessToken = "seedtoken20001";
		click(bar, R.id.sign_in_button);
		assertEquals(QianDaoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withNoNetworkAPageStaysEmptyAndItsHeaderDoesNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the page loads nothing and hides its progress bar, and taps on
		// the header start no activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		startHome();
		ProductFragment first = page(0);
		waitUntil(() -> first.progressBar.getVisibility() == View.GONE);
		assertEquals(0, first.products.size());
		click(first.getView(), R.id.tagLayout0);
		click(first.getView(), R.id.iconView0);
		assertNull(nextStarted());
	}

	@Test
	public void theFloatingActivityImageDragsToAnEdgeAndOpensItsPage() throws Exception {
		// A temporary properties file holds the floating image and its target URL. Pointing the
		// system property at it and rerunning MyApplication.onCreate loads them. The finally block
		// removes both the property and the file, so later tests don't see them.
		File config = File.createTempFile("umeng", ".properties");
		try (FileOutputStream out = new FileOutputStream(config)) {
			out.write("huodong_img=http://shop.example/hd.png\nhuodong_url=http://shop.example/hd\n".getBytes("UTF-8"));
		}
		System.setProperty("repai.umeng.config", config.getPath());
		try {
			((MyApplication) app).onCreate();
		} finally {
			System.clearProperty("repai.umeng.config");
			config.delete();
		}
		ProductFragment first = openHome();
		View image = first.getView().findViewById(R.id.adImageView);
		assertEquals(View.VISIBLE, image.getVisibility());
		// A 20-pixel drag ends on the left half, so the image snaps to x 0, and no page opens
		// because the gesture moved.
		touch(image, MotionEvent.ACTION_DOWN, 40, 300);
		touch(image, MotionEvent.ACTION_MOVE, 60, 320);
		touch(image, MotionEvent.ACTION_UP, 60, 320);
		assertEquals(0f, image.getX(), 0f); // released on the left half: to the left edge
		assertNull(nextStarted());
		// A move of 2 and 1 pixels still counts as a tap and opens the configured URL.
		touch(image, MotionEvent.ACTION_DOWN, 10, 300);
		touch(image, MotionEvent.ACTION_UP, 12, 301);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://shop.example/hd", page.getStringExtra("url"));
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0; the event is recycled after dispatch
		// because obtain takes it from a shared pool.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void votesChangeTheCountsAtOnceAndOnTheServerAndATapOpensTheProduct() throws Exception {
		ProductFragment first = openHome();
		ProductItem product = (ProductItem) first.products.get(0);
		int up = product.getUpCount();
		View row = first.getView();
		TextView upButton = (TextView) click(row, R.id.upButton);
		// The count changes on screen at once, before the server answers with the toast.
		assertEquals(String.valueOf(up + 1), upButton.getText().toString());
		waitUntil(() -> "谢谢你的赞~".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps the vote as the string true and raises the total by one.
		assertEquals("true", serverProduct(product.getId()).getString("favour_up"));
		assertEquals(up + 1, serverProduct(product.getId()).getInt("favour_total_up"));

		int down = product.getDownCount();
		click(first.getView(), R.id.downButton);
		// A down vote after an up vote takes the up vote back: up returns to its old count, and
		// down goes up by one.
		assertEquals(up, product.getUpCount());
		assertEquals(down + 1, product.getDownCount());
		waitUntil(() -> "已踩".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("true", serverProduct(product.getId()).getString("favour_down"));

		// Tapping the row opens the product's item URL with its id.
		click(first.getView(), R.id.itemLayout);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(product.getItemUrl(), page.getStringExtra("url"));
		assertEquals(product.getId(), page.getStringExtra("id"));
	}

	private static JSONObject serverProduct(String iid) throws Exception {
		// Reads the first page of category 0, so only products on that page can be found; a
		// missing id fails with the id as the message.
		JSONArray data = new JSONObject(HttpUtils.httpGet(String.format(ApiConfig.categoryListUrl, "0", 0, ApiConfig.appoid, "", "20150109")))
				.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			if (data.getJSONObject(i).getString("rp_iid").equals(iid)) {
				return data.getJSONObject(i);
			}
		}
		throw new AssertionError(iid);
	}

	@Test
	public void theSearchDialogShowsTheHintAndHistoryAndOpensTheKeywordList() throws Exception {
		openHome();
		click(home.getWindow().getDecorView(), R.id.search_edit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.search_input);
		assertEquals("夏季连衣裙", input.getHint().toString());
		// Before any search there is no history, and the clear button is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.search_clear).getVisibility());
		input.setText("连衣裙");
		click(dialog.findViewById(R.id.search_submit).getRootView(), R.id.search_submit);
		// Submitting closes the dialog and opens the keyword list, type 1, with the typed keyword.
		assertFalse(dialog.isShowing());
		Intent list = nextStarted();
		assertEquals(DetailListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1, list.getIntExtra("type", -1));
		assertEquals("连衣裙", list.getStringExtra("keyword"));

		click(home.getWindow().getDecorView(), R.id.search_edit);
		dialog = ShadowDialog.getLatestDialog();
		LinearLayout history = (LinearLayout) dialog.findViewById(R.id.search_history);
		// The submitted keyword is now the one history entry, and tapping it searches for it
		// again.
		assertEquals(1, history.getChildCount());
		history.getChildAt(0).performClick();
		assertEquals("连衣裙", nextStarted().getStringExtra("keyword"));
		click(home.getWindow().getDecorView(), R.id.search_edit);
		dialog = ShadowDialog.getLatestDialog();
		// Clearing empties the list on screen and removes the stored history, so getHistory
		// returns null.
		click(dialog.getWindow().getDecorView(), R.id.search_clear);
		assertEquals(0, ((LinearLayout) dialog.findViewById(R.id.search_history)).getChildCount());
		assertNull(PreferenceStore.instance.getHistory(app));
	}
}
