/*
 * Drives the hot-category tab, the category pager, the coins tab, the daily sign-in page, the coin
 * ledger and the browse history, each activity built by Robolectric and talking to the backend
 * through HttpUtils. Tests log in by putting a token in preferences and in ApiConfig. While
 * answers come back on AsyncTask threads, they poll with await, which runs the main looper. Some
 * steps set up server state directly with HttpUtils before a screen loads or refreshes: signing
 * in, recording item views, registering a user. The seeded user starts with a balance of 126
 * coins, four ledger entries and sign-ins on the three days before today.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.rp.repai.view.ViewsTest.signed;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rp.repai.model.MenuItem;
import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ScreenUtils;

import backend.ShopTestRunner;

/** Hot categories, coins tab, daily sign-in, coin ledger and browse history, against the backend replacement. */
@RunWith(ShopTestRunner.class)
public class HotCoinsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// as TabMainActivity does when the app starts
		ScreenUtils.init(app);
	}

	/** Runs the main looper until the condition holds: the tasks ask the server on background threads. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Checks before every round, so a condition that is already true costs no sleep; 500
		// rounds of 20 ms allow about ten seconds.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private void login(String token) {
		PreferenceStore.instance.setAccessToken(app, token);
		// The token goes into preferences and into ApiConfig.accessToken alike, so the two agree.
		ApiConfig.accessToken = token;
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Signs in today at the server, as the home page's sign-in tag does. */
	private static void signInAtServer() throws Exception {
		// Formats the sign-in URL with the appoid, the current time in seconds, the action sign
		// and the current token; the answer is ignored.
		HttpUtils.httpGet(String.format(ApiConfig.signinUrl, ApiConfig.appoid, System.currentTimeMillis() / 1000, "sign", ApiConfig.accessToken));
	}

	private static JSONArray ledger() throws Exception {
		// The tests below read the bill array newest first: index 0 is the latest entry.
		return new JSONObject(HttpUtils.httpGet(ApiConfig.billListUrl + ApiConfig.appoid + "/access_token/" + ApiConfig.accessToken))
				.getJSONArray("bill");
	}

	/** The days of this month among those from fromDaysAgo to toDaysAgo before today, in order. */
	private static List<Integer> thisMonth(int fromDaysAgo, int toDaysAgo) {
		List<Integer> days = new ArrayList<Integer>();
		Calendar today = Calendar.getInstance();
		// Walks from the oldest day to the newest and drops days that fall in an earlier month.
		// For example, on the 2nd, thisMonth(1, 3) gives only [1], because 2 and 3 days ago fall
		// in the month before.
		for (int ago = toDaysAgo; ago >= fromDaysAgo; ago--) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR, -ago);
			if (c.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
				days.add(c.get(Calendar.DAY_OF_MONTH));
			}
		}
		return days;
	}

	@Test
	public void hotTabShowsTheMenuAndOpensItsCategories() throws Exception {
		ReXunActivity hot = Robolectric.buildActivity(ReXunActivity.class).setup().get();
		// The fresh menu has four top-level tabs, and the answer is also cached in preferences.
		await(() -> hot.tabGroup.getChildCount() == 4);
		assertEquals(View.GONE, hot.loading.getVisibility());
		assertEquals("女装", ((RadioButton) hot.tabGroup.getChildAt(0)).getText().toString());
		assertTrue(PreferenceStore.instance.getReXunJson(app).contains("男装"));
		View row = hot.listView.getChildAt(0);
		assertEquals("上衣", text(row, R.id.cat_item0_label));
		assertEquals("连衣裙", text(row, R.id.cat_item1_label));

		hot.tabGroup.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		row = hot.listView.getChildAt(0);
		assertEquals("裤子", text(row, R.id.cat_item0_label));
		// The second tab's first row has fewer than three categories, so its third cell is
		// invisible.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.cat_item2).getVisibility());

		hot.tabGroup.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		row = hot.listView.getChildAt(0);
		// A category with children opens ReXunListActivity and passes the whole MenuItem, here one
		// with 2 children.
		row.findViewById(R.id.cat_item0).performClick();
		Intent list = next();
		assertEquals(ReXunListActivity.class.getName(), list.getComponent().getClassName());
		MenuItem item = (MenuItem) list.getSerializableExtra("rexun");
		assertEquals("上衣", item.getName());
		assertEquals(2, item.getChildren().size());

		// a leaf: the product list screen with its cid
		row.findViewById(R.id.cat_item1).performClick();
		// A leaf passes its cid as canshu, type 0 and its name as the title.
		Intent leaf = next();
		assertEquals(DetailListActivity.class.getName(), leaf.getComponent().getClassName());
		assertEquals("1102", leaf.getStringExtra("canshu"));
		assertEquals(0, leaf.getIntExtra("type", -1));
		assertEquals("连衣裙", leaf.getStringExtra("title"));
	}

	@Test
	public void categoryPagerPagesItsProductsAndOpensOne() throws Exception {
		// T恤 gets 60 more products (61), past the 50 of a page
		ShopTestRunner.server.addCopies("1002", 60);
		ReXunActivity hot = Robolectric.buildActivity(ReXunActivity.class).setup().get();
		await(() -> hot.tabGroup.getChildCount() == 4);
		hot.listView.getChildAt(0).findViewById(R.id.cat_item0).performClick();
		// The intent that the click started is used to build the list screen.
		ReXunListActivity screen = Robolectric.buildActivity(ReXunListActivity.class, next()).setup().get();
		assertEquals("上衣", text(screen.getWindow().getDecorView(), R.id.common_title));
		PagerAdapter tabs = ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
		assertEquals(2, tabs.getCount());
		assertEquals("T恤", tabs.getPageTitle(0));
		assertEquals("衬衫", tabs.getPageTitle(1));
		// The order of fragments in the manager is not relied on: the T恤 page is picked by the
		// name in its argument.
		await(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
		List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
		boolean first = ((MenuItem) pages.get(0).getArguments().getSerializable("position")).getName().equals("T恤");
		MenuListFragment page = (MenuListFragment) pages.get(first ? 0 : 1);
		await(() -> page.products.size() == 50);

		// pull up: the next 50 (11 left) come after the first 50; the list that the screen reads stays as
		// it is until the answer reaches the main thread
		List<Runnable> held = new ArrayList<Runnable>();
		// Background work is held instead of run. Running it on this thread then makes the
		// request, but the result still waits for the main looper, so products stays at 50.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		page.onPullUpToRefresh(page.listView);
		held.forEach(Runnable::run);
		assertEquals(50, page.products.size());
		// The default executor is back, and await runs the looper, which delivers the remaining 11
		// products: 50 + 11 = 61.
		ShadowPausedAsyncTask.overrideExecutor(null);
		await(() -> page.products.size() == 61);
		assertEquals("纯棉圆领T恤", ((ProductItem) page.products.get(0)).getTitle());
		assertEquals("纯棉圆领T恤 60号", ((ProductItem) page.products.get(60)).getTitle());
		// pull down: the first page again
		page.onPullDownToRefresh(page.listView);
		await(() -> page.products.size() == 50);

		// back to top: shown when the list stops past row 5, then it takes the list to row 0
		ListView rows = page.listView.refreshableView;
		rows.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		// The list's own scroll listener, read by reflection, is told the scroll went idle at row
		// 10, which is past row 5 and so shows the button.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(rows, "mOnScrollListener");
		scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, page.backToTop.getVisibility());
		page.backToTop.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows.getFirstVisiblePosition());
		assertEquals(View.GONE, page.backToTop.getVisibility());

		View row = rows.getChildAt(0);
		assertEquals("￥29.90", text(row, R.id.left_price_view));
		// Each row holds two products; the right one in row 0 is copy 1, id 5001, which opens with
		// type 1.
		row.findViewById(R.id.right_item).performClick();
		Intent web = next();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("5001", web.getStringExtra("id"));
		assertEquals("纯棉圆领T恤 1号", web.getStringExtra("title"));
		assertEquals(ApiConfig.base + "/item/detail/iid/5001", web.getStringExtra("url"));
		assertEquals(1, web.getIntExtra("type", 0));

		screen.findViewById(R.id.photo_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void coinsTabShowsTheAppsAndTheUserAndOpensThem() throws Exception {
		login("seedtoken20001");
		// Only create runs at first, so the avatar's default drawable is kept before start and
		// resume begin loading the user's picture.
		ActivityController<ReBiActivity> tab = Robolectric.buildActivity(ReBiActivity.class).create();
		ReBiActivity coins = tab.get();
		View root = coins.getWindow().getDecorView();
		ImageView avatar = (ImageView) root.findViewById(R.id.avatar);
		Drawable placeholder = avatar.getDrawable();
		tab.start().resume().visible();
		// Four app entries fill the grid, and the seeded balance of 126 shows beside them.
		await(() -> coins.dataList.size() == 4);
		assertEquals("126", text(root, R.id.qiandao_tv_coin));
		assertTrue(PreferenceStore.instance.getUserImage(app).startsWith(ApiConfig.base + "/images/avatar/20001"));
		// the image loader puts the user's picture in place of the default one
		await(() -> avatar.getDrawable() != placeholder);

		GridView grid = (GridView) root.findViewById(R.id.grid_view);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent web = next();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The second grid item opens its page with from=rebi and the access token appended.
		assertEquals(ApiConfig.base + "/item/detail/iid/1008?from=rebi&access_token=seedtoken20001", web.getStringExtra("url"));
		avatar.performClick();
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
		root.findViewById(R.id.qiandao_tv_coin).performClick();
		Intent ledger = next();
		assertEquals(MyJiFenActivity.class.getName(), ledger.getComponent().getClassName());
		assertEquals("热币明细", ledger.getStringExtra("title"));

		// logged out: each of them asks for the login first
		ApiConfig.accessToken = "";
		// Logged out, a tap on the grid asks for login through startActivityForResult, so it is
		// read from the activity's shadow; the avatar and the balance use plain starts.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(coins).getNextStartedActivityForResult().intent.getComponent().getClassName());
		avatar.performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		root.findViewById(R.id.qiandao_tv_coin).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void dailySignInMarksTheDayAndPaysTheStreak() throws Exception {
		login("seedtoken20001");
		QianDaoActivity signIn = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
		// Loading ends once the month's ledger is in. Three earlier days are signed this month, so
		// today's reward shows as 4.
		await(() -> signIn.loading.getVisibility() == View.GONE);
		assertEquals("签到+4", signIn.signButton.getText().toString());
		assertEquals(thisMonth(1, 3), signed(signIn.calendar));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(signIn.getWindow().getDecorView(), R.id.qiandao_tv_date));

		signIn.signButton.performClick();
		// The seeded 126 plus 4 makes 130. Tomorrow's reward rises to 5, and today joins the
		// marked days.
		await(() -> signIn.signedToday);
		assertEquals("签到成功，获得4个热币", ShadowToast.getTextOfLatestToast());
		assertEquals("明日签到+5", signIn.signButton.getText().toString());
		assertEquals("X130", signIn.coinText.getText().toString());
		assertEquals(thisMonth(0, 3), signed(signIn.calendar));
		// Index 0 is the newest entry, today's +4.
		JSONObject entry = ledger().getJSONObject(0);
		assertEquals("每日签到", entry.getString("type"));
		assertEquals("+4", entry.getString("rp_coin"));
		// After signedToday is set, a second tap is answered by a toast on the page.
		signIn.signButton.performClick();
		assertEquals("明天记住要签到喔~！", ShadowToast.getTextOfLatestToast());

		signIn.findViewById(R.id.qiandao_tips).performClick();
		// The tips view opens the rules dialog, and its close view dismisses it.
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules.isShowing());
		rules.findViewById(R.id.photo_close).performClick();
		assertFalse(rules.isShowing());

		signIn.coinText.performClick();
		Intent details = next();
		assertEquals(MyJiFenActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("热币明细", details.getStringExtra("title"));
		signIn.findViewById(R.id.photo_back).performClick();
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void coinLedgerListsNewestFirstAndRefreshes() throws Exception {
		login("seedtoken20001");
		MyJiFenActivity screen = Robolectric.buildActivity(MyJiFenActivity.class,
				new Intent(app, MyJiFenActivity.class).putExtra("title", "热币明细")).setup().get();
		// dataList stays null until an answer arrives, which makes it the signal to wait for.
		await(() -> screen.dataList != null);
		assertEquals("热币明细", text(screen.getWindow().getDecorView(), R.id.activity_title));
		assertEquals(4, screen.dataList.size());
		ListView rows = screen.listView.refreshableView;
		shadowOf(Looper.getMainLooper()).idle();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Newest first: row 0 is yesterday's sign-in of 3 coins, after which the balance was 126.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), text(rows.getChildAt(0), R.id.date));
		assertEquals("+3热币", text(rows.getChildAt(0), R.id.desc_text));
		assertEquals("126-每日签到", text(rows.getChildAt(0), R.id.balance_text));

		// A sign-in made at the server shows only after the pull-down refresh, which reloads the
		// list to 5 entries with a balance of 130 on top.
		signInAtServer();
		screen.onPullDownToRefresh(screen.listView);
		await(() -> screen.dataList.size() == 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("130-每日签到", text(rows.getChildAt(0), R.id.balance_text));

		// The scroll-to-top image takes the list to row 0 and hides itself.
		screen.findViewById(R.id.scroll_top_img).performClick();
		assertEquals(View.GONE, screen.scrollTopButton.getVisibility());
		assertEquals(0, rows.getFirstVisiblePosition());
		screen.findViewById(R.id.scaner_close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void browseHistoryListsTheItemsThisDeviceOpened() throws Exception {
		// the item pages this device loads, with its id, as the web view does
		HttpUtils.httpGet(String.format(ApiConfig.pushItemUrl, "1004", ApiConfig.appoid));
		HttpUtils.httpGet(String.format(ApiConfig.pushItemUrl, "1009", ApiConfig.appoid));
		MyJiLuActivity screen = Robolectric.buildActivity(MyJiLuActivity.class,
				new Intent(app, MyJiLuActivity.class).putExtra("title", "浏览历史")).setup().get();
		await(() -> screen.recordList.size() == 2);
		ListView rows = screen.listView.refreshableView;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("每日坚果礼盒", text(rows.getChildAt(0), R.id.goodNameCX));
		assertEquals("￥49.00", text(rows.getChildAt(0), R.id.goodPriceTV));
		assertEquals("46人浏览", text(rows.getChildAt(0), R.id.goodCountTV));

		HttpUtils.httpGet(String.format(ApiConfig.pushItemUrl, "1001", ApiConfig.appoid));
		// The refresh picks up the third view; 1001, recorded last, is in row 0.
		screen.onPullDownToRefresh(screen.listView);
		await(() -> screen.recordList.size() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent web = next();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("雪纺碎花连衣裙", web.getStringExtra("title"));
		assertEquals("1001", web.getStringExtra("id"));
		assertEquals(ApiConfig.base + "/item/detail/iid/1001", web.getStringExtra("url"));
		screen.findViewById(R.id.scaner_close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void menuShowsTheCacheFirstThenTheFreshMenu() throws Exception {
		// The cached menu has one tab and one category, unlike the server's menu, so the screen's
		// first state can be told apart.
		PreferenceStore.instance.setReXunJson(app, "{\"menu\":[{\"cur\":{\"name\":\"旧菜单\",\"cid\":\"9\"},"
				+ "\"sub\":[{\"cur\":{\"name\":\"旧分类\",\"cid\":\"901\"},\"sub\":null}]}]}");
		// the fresh menu waits until the cached one is on the screen
		List<Runnable> held = new ArrayList<Runnable>();
		// Holding the executor keeps the menu request from running, so what the screen shows right
		// after setup comes only from the cache.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ReXunActivity hot = Robolectric.buildActivity(ReXunActivity.class).setup().get();
		assertEquals(1, hot.tabGroup.getChildCount());
		assertEquals("旧菜单", ((RadioButton) hot.tabGroup.getChildAt(0)).getText().toString());
		assertEquals("旧分类", text(hot.listView.getChildAt(0), R.id.cat_item0_label));

		// Running the held work fetches the fresh menu; its four tabs replace the cached one, and
		// tab 3 lists 零食.
		held.forEach(Runnable::run);
		await(() -> hot.tabGroup.getChildCount() == 4);
		assertEquals("女装", ((RadioButton) hot.tabGroup.getChildAt(0)).getText().toString());
		assertEquals("上衣", text(hot.listView.getChildAt(0), R.id.cat_item0_label));
		hot.tabGroup.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("零食", text(hot.listView.getChildAt(0), R.id.cat_item0_label));
	}

	@Test
	public void signInPageOnAnEmptyMonthAndOnAFailedLoad() throws Exception {
		// a user with no sign-in yet: no days marked, the first day's reward on the button, no error
		login(new JSONObject(HttpUtils.httpPost(ApiConfig.regLoginUrl + "/phone/13900000000", "password=654321")).getString("rp_access_token"));
		QianDaoActivity fresh = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
		await(() -> fresh.loading.getVisibility() == View.GONE);
		// With no streak, the reward is the first day's, 1, and no days are marked.
		assertEquals("签到+1", fresh.signButton.getText().toString());
		assertTrue(signed(fresh.calendar).isEmpty());
		assertNull(ShadowToast.getLatestToast());

		// the ledger cannot be had (the login has expired): the page says so and the button keeps its word
		login("expired");
		QianDaoActivity failed = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
		await(() -> failed.loading.getVisibility() == View.GONE);
		assertEquals("无法加载本月加载数据~！", ShadowToast.getTextOfLatestToast());
		assertEquals("签到", failed.signButton.getText().toString());
	}

	@Test
	public void secondSignInOfTheDayIsRefusedByTheServer() throws Exception {
		login("seedtoken20001");
		QianDaoActivity signIn = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
		await(() -> signIn.loading.getVisibility() == View.GONE);
		// signed in meanwhile elsewhere (the home page's sign-in tag)
		signInAtServer();
		// The page still shows today as open, so the request goes out and the server refuses it;
		// the button keeps its +4.
		signIn.signButton.performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("签到+4", signIn.signButton.getText().toString());
		// The ledger has 5 entries: the 4 seeded ones plus the one signInAtServer made, and none
		// from the refused tap.
		assertEquals(5, ledger().length());
	}

	@Test
	public void coinLedgerEmptyAndErrorAnswers() throws Exception {
		login(new JSONObject(HttpUtils.httpPost(ApiConfig.regLoginUrl + "/phone/13900000000", "password=654321")).getString("rp_access_token"));
		// An empty answer still sets dataList, to an empty list, with no toast.
		MyJiFenActivity empty = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
		await(() -> empty.dataList != null);
		assertEquals(0, empty.listView.refreshableView.getCount());
		assertNull(ShadowToast.getLatestToast());

		login("expired");
		// With the rejected token the answer is an error: the login-expired toast shows, and
		// dataList stays null.
		MyJiFenActivity failed = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(failed.dataList);
	}
}
