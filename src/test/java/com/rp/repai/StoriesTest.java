/*
 * Robolectric tests drive the stories tab (GuShiListActivity), a user's stories screen with two
 * fragment tabs (MyGuShiAcivity with GuShiListFragment), and the likers list against the test
 * server. Static helpers do the shared work: waitFor pumps the main looper while background
 * requests finish, pull and scrollToEnd produce the gestures that reload or page the
 * pull-to-refresh lists, and postStory and story talk to the server directly to seed data and to
 * check results. logIn fills both PreferenceStore and ApiConfig.accessToken, and later requests
 * read the token from them, so it must come before a screen or helper that uses the token. The
 * seed data has three stories; the tests expect story 3 in row 0 and story 2 in row 1, which they
 * click and check.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import backend.ShopTestRunner;

import com.rp.repai.model.GuShi;
import com.rp.repai.model.ImageInfo;
import com.rp.repai.model.LoveEntry;
import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.WeiboTokenStore;
import com.rp.repai.utils.ScreenUtils;
import com.rp.repai.view.PullToRefreshListView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

/** The stories tab, a user's stories and the likers list, against the backend replacement. */
@RunWith(ShopTestRunner.class)
public class StoriesTest {

	@Before
	public void setUp() {
		// TabMainActivity fills the screen size before its tabs start
		ScreenUtils.init(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper (and so the tasks' results) until done holds, 10 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The sleep gives the background threads time to work, and idle delivers whatever they
		// have posted to the main thread; the last idle and check run even after an early exit,
		// and a false result fails with "timed out".
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** A finger pulling the list down (dy > 0) or up (dy < 0) and letting go. */
	static void pull(PullToRefreshListView list, int dy) {
		// The four events are 10 ms apart and share one down time. For dy = 300 the finger goes
		// down at y 10, moves to 50, then to 310 and lifts there; for dy = -300 it starts 10 above
		// the bottom and moves up by 40 and then by 300.
		long t = SystemClock.uptimeMillis();
		// the finger goes down on the list: near its top for a pull down, near its bottom for a pull up
		int y = dy > 0 ? 10 : list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + Integer.signum(dy) * 40, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** Scrolls the list until the bottom of its last row shows. */
	static void scrollToEnd(ListView list) {
		// setSelection brings the last row in and idle lays it out; setSelectionFromTop then
		// places that row with its bottom on the list's bottom edge. The list needs at least one
		// row on screen, since it reads the last child's height.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelectionFromTop(list.getCount() - 1, list.getHeight() - list.getChildAt(list.getChildCount() - 1).getHeight());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GuShiListActivity storiesTab() throws InterruptedException {
		// items stays null until the first load is delivered, so the wait marks that load as done.
		GuShiListActivity tab = Robolectric.buildActivity(GuShiListActivity.class).setup().get();
		waitFor(() -> tab.items != null);
		return tab;
	}

	static View row(ListView list, int position) {
		// Builds a fresh row from the adapter with no view to reuse, so clicks reach the listeners
		// the adapter binds, whether or not the row is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static void logIn() {
		PreferenceStore.instance.setAccessToken(RuntimeEnvironment.getApplication(), "seedtoken20001");
		PreferenceStore.instance.setUid(RuntimeEnvironment.getApplication(), "20001");
		// The static token is what postStory, story and the screens' requests read.
		ApiConfig.accessToken = "seedtoken20001";
	}

	/** Publishes a story with product 1001 as the logged-in user, through the server's upload. */
	static void postStory(String message) throws IOException {
		// A multipart POST with boundary B holding two parts, message and rp_iids[] set to 1001,
		// closed by --B--; reading the reply sends the request, and the reply must contain
		// story_id.
		HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.storyUploadUrl + ApiConfig.accessToken).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
		String part = "--B\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n";
		c.getOutputStream().write((String.format(part, "message", message) + String.format(part, "rp_iids[]", "1001") + "--B--\r\n").getBytes("UTF-8"));
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("story_id"));
	}

	static JSONObject story(String id) throws Exception {
		// Fetches the detail of one story with the current token, so the test can read the
		// server's state directly.
		return new JSONObject(HttpUtils.httpGet(ApiConfig.base + "/story/detail/story_id/" + id + "?access_token=" + ApiConfig.accessToken));
	}

	@Test
	public void storiesTabListsStories() throws Exception {
		GuShiListActivity tab = storiesTab();
		assertEquals(3, tab.items.size());
		// The loading bar is hidden once the first page is shown.
		assertEquals(View.GONE, tab.loadingBar.getVisibility());
		// newest first: story 3 by 阿杰, 2 photos and 1 product, liked by 小红
		View row = row(tab.listView.refreshableView, 0);
		assertEquals("周末去海边，穿上新买的裙子超好看！", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.love_count)).getText().toString());
		// Three entries for story 3: its 2 photos and its 1 product.
		assertEquals(3, ((GridView) row.findViewById(R.id.gallery)).getAdapter().getCount());
		LinearLayout likers = (LinearLayout) ((LinearLayout) row.findViewById(R.id.lover_container)).getChildAt(0);
		assertEquals(1, likers.getChildCount());
		assertTrue(((TextView) row.findViewById(R.id.location)).getText().length() > 0);
		// The time text contains the month character, so a month-and-day form is expected.
		assertTrue(((TextView) row.findViewById(R.id.gt_time)).getText().toString().contains("月"));
	}

	@Test
	public void pullDownReloadsPullUpAppendsBackToTop() throws Exception {
		logIn();
		GuShiListActivity tab = storiesTab();
		for (int i = 1; i <= 21; i++) {
			postStory("story " + i);
		}
		// After 21 posts, a pull down reloads page one: 20 stories, newest first, starting with
		// story 21.
		pull(tab.listView, 300);
		waitFor(() -> tab.items.size() == 20);
		assertEquals("story 21", ((GuShi) tab.items.get(0)).getMessage());
		ListView list = tab.listView.refreshableView;
		scrollToEnd(list);
		pull(tab.listView, -300);
		// the next page is added on the UI thread: until then the list shown keeps its 20
		Thread.sleep(1000);
		assertEquals(20, tab.items.size());
		waitFor(() -> tab.items.size() == 24);
		// Page one holds stories 21 to 2; page two adds story 1 and the 3 seed stories, giving 24,
		// with story 1 at index 20.
		assertEquals("story 1", ((GuShi) tab.items.get(20)).getMessage());
		// the list stops scrolling past row 5: the button shows; a tap goes back to the top
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is called with the idle state directly, and the button's visibility is
		// checked only after that call.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, tab.backToTopButton.getVisibility());
		tab.backToTopButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFirstVisiblePosition());
		// After the tap the list is back at row 0 and the button is hidden again.
		assertEquals(View.GONE, tab.backToTopButton.getVisibility());
	}

	@Test
	public void likeAndUnlikeCountOnTheServer() throws Exception {
		logIn();
		GuShiListActivity tab = storiesTab();
		// 小红 (20001) likes story 3; her tap takes the like back, a second tap gives it again
		row(tab.listView.refreshableView, 0).findViewById(R.id.love).performClick();
		waitFor(() -> ((GuShi) tab.items.get(0)).getLoveCount() == 0);
		assertEquals("就这样被抛弃了~~~~", ShadowToast.getTextOfLatestToast());
		// The server's count must also be 0, not just the screen's.
		assertEquals(0, story("3").getInt("love_total_up"));
		row(tab.listView.refreshableView, 0).findViewById(R.id.love).performClick();
		waitFor(() -> ((GuShi) tab.items.get(0)).getLoveCount() == 1);
		assertEquals("1", ((TextView) row(tab.listView.refreshableView, 0).findViewById(R.id.love_count)).getText().toString());
		// A second tap likes again: count 1 on screen and love_up true on the server.
		assertTrue(story("3").getBoolean("love_up"));
	}

	@Test
	public void loggedOutAvatarAndAddStoryOpenLogin() throws Exception {
		GuShiListActivity tab = storiesTab();
		tab.findViewById(R.id.user_avatar).performClick();
		ShadowActivity.IntentForResult login = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Logged out, the avatar opens login for result with request code 1000, and the add button
		// also opens login.
		assertEquals(1000, login.requestCode);
		tab.findViewById(R.id.menu_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivityForResult().intent.getComponent().getClassName());
		logIn();
		tab.findViewById(R.id.menu_btn).performClick();
		// Once logged in the add button opens AddGuShiActivity with a plain start.
		assertEquals(AddGuShiActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void likersAndAuthorOpenTheirStories() throws Exception {
		// eight visitors like story 1: more than a row holds
		for (int i = 0; i < 8; i++) {
			// Each like is sent as a different device, so story 1 gets eight visitor likes.
			HttpUtils.httpGet(String.format(ApiConfig.storyLovePutUrl, "device" + i, "1", "sign"));
		}
		GuShiListActivity tab = storiesTab();
		View row = row(tab.listView.refreshableView, 0);
		((LinearLayout) ((LinearLayout) row.findViewById(R.id.lover_container)).getChildAt(0)).getChildAt(0).performClick();
		Intent liker = shadowOf(tab).getNextStartedActivity();
		assertEquals(MyGuShiAcivity.class.getName(), liker.getComponent().getClassName());
		assertEquals("20001", ((LoveEntry) liker.getSerializableExtra("Love")).getUserId());
		row.findViewById(R.id.one_ico).performClick();
		// The author icon opens the author's stories, passing a LoveEntry that carries the name.
		assertEquals("阿杰", ((LoveEntry) shadowOf(tab).getNextStartedActivity().getSerializableExtra("Love")).getName());
		LinearLayout likers = (LinearLayout) ((LinearLayout) row(tab.listView.refreshableView, 2).findViewById(R.id.lover_container)).getChildAt(0);
		likers.getChildAt(0).performClick();
		// Row 2 is story 1, whose first liker is a visitor device: a toast instead of a page.
		assertEquals("对不起~！对方是外星访客，恕我们无法查证~见谅见谅~！", ShadowToast.getTextOfLatestToast());
		// The last child of a full likers row opens LoveListActivity with all eight likes.
		likers.getChildAt(likers.getChildCount() - 1).performClick();
		Intent more = shadowOf(tab).getNextStartedActivity();
		assertEquals(LoveListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(8, ((List<?>) more.getSerializableExtra("loves")).size());
	}

	@Test
	public void photoOrProductOpensThePager() throws Exception {
		GuShiListActivity tab = storiesTab();
		GridView grid = (GridView) row(tab.listView.refreshableView, 0).findViewById(R.id.gallery);
		// Position 2 is the last grid entry, the product.
		grid.performItemClick(null, 2, 2);
		Intent pager = shadowOf(tab).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getIntExtra("image_index", -1));
		List<?> items = (List<?>) pager.getSerializableExtra("image_urls");
		assertEquals(3, items.size());
		assertTrue(((ProductImage) items.get(0)).getPicUrl().endsWith(".png"));
		// Photos come first with an empty item URL; the product is last and carries id 1001.
		assertEquals("", ((ProductImage) items.get(0)).getItemUrl());
		assertEquals("1001", ((ProductImage) items.get(2)).getId());
	}

	/** Opens the menu of row r and taps the entry with id; the popup closes. */
	static void menu(GuShiListActivity tab, int r, int id) {
		// The popup closes after every entry, so each call opens it again from a newly built row.
		row(tab.listView.refreshableView, r).findViewById(R.id.gt_comment).performClick();
		tab.popupWindow.getContentView().findViewById(id).performClick();
		assertFalse(tab.popupWindow.isShowing());
	}

	static SendMessageToWX.Req wxShare() throws InterruptedException {
		IWXAPI wx = MyApplication.getWxApi(RuntimeEnvironment.getApplication());
		// The share request arrives asynchronously; clearing it afterwards lets the next wait see
		// only a new request.
		waitFor(() -> wx.lastReq != null);
		SendMessageToWX.Req req = (SendMessageToWX.Req) wx.lastReq;
		wx.lastReq = null;
		return req;
	}

	@Test
	public void menuSharesCopiesAndReports() throws Exception {
		logIn();
		// A Weibo session valid for one more hour, so the Sina share posts without a sign-in.
		WeiboTokenStore.saveSession(RuntimeEnvironment.getApplication(), new Oauth2AccessToken("1", "weibotoken", System.currentTimeMillis() + 3600000));
		GuShiListActivity tab = storiesTab();
		// story 3 is 阿杰's: report, no delete
		row(tab.listView.refreshableView, 0).findViewById(R.id.gt_comment).performClick();
		View popup = tab.popupWindow.getContentView();
		assertTrue(tab.popupWindow.isShowing());
		// The report entry shows and the delete entry is hidden, because the story is not the
		// user's own.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.push_order_button).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.change_gushi_button).getVisibility());
		popup.findViewById(R.id.share_to_qqzone_button).performClick();
		assertTrue(MyApplication.getTencent(tab).lastShare.getString("targetUrl").endsWith("/story/detail/story_id/3"));
		menu(tab, 0, R.id.share_to_qqweibo_button);
		// The two WeChat entries send scene 0 and 1 respectively, as asserted here.
		assertEquals(0, wxShare().scene);
		menu(tab, 0, R.id.share_to_weibo_button);
		assertEquals(1, wxShare().scene);
		// the shared photo stays usable in the loader's memory cache
		WebViewActivityTest.assertCachedPictureUsable(((ImageInfo) ((GuShi) tab.items.get(0)).getPhotos().get(0)).getPicUrl());
		StatusesAPI.lastStatus = null;
		menu(tab, 0, R.id.share_to_sina_button);
		waitFor(() -> StatusesAPI.lastStatus != null);
		assertTrue(StatusesAPI.lastStatus.startsWith("周末去海边"));
		menu(tab, 0, R.id.report_top);
		ClipboardManager clip = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
		// While story 3 has a product the copied link contains the product id 1001.
		assertTrue(clip.getText().toString().contains("1001"));
		// a story with no product: its own link
		((GuShi) tab.items.get(0)).getProducts().clear();
		menu(tab, 0, R.id.report_top);
		assertTrue(clip.getText().toString().endsWith("/story/detail/story_id/3"));
		menu(tab, 0, R.id.push_order_button);
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		// Reason 2 is chosen and confirmed; the success toast comes after the server replies.
		shadowOf(reasons).clickOnItem(2);
		reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "举报成功~！我们会认真审核的！！亲~~~".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deleteOwnStory() throws Exception {
		logIn();
		GuShiListActivity tab = storiesTab();
		// story 2 is 小红's own: delete, no report
		row(tab.listView.refreshableView, 1).findViewById(R.id.gt_comment).performClick();
		View popup = tab.popupWindow.getContentView();
		assertEquals(View.GONE, popup.findViewById(R.id.push_order_button).getVisibility());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.change_gushi_button).getVisibility());
		popup.findViewById(R.id.change_gushi_button).performClick();
		waitFor(() -> tab.items.size() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", ((GuShi) tab.items.get(0)).getStoryId());
		assertEquals("1", ((GuShi) tab.items.get(1)).getStoryId());
		// After the delete, stories 3 and 1 remain in order, and the server reports the deleted
		// story with status "false".
		assertEquals("false", story("2").getString("status"));
	}

	static MyGuShiAcivity userStories(String nick, String uid) {
		// The screen reads the user from the "Love" extra; the nick and uid go in the second and
		// fourth constructor arguments.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGuShiAcivity.class)
				.putExtra("Love", new LoveEntry("", nick, "", uid));
		return Robolectric.buildActivity(MyGuShiAcivity.class, intent).setup().get();
	}

	static GuShiListFragment shownTab(MyGuShiAcivity screen, String tag) throws InterruptedException {
		// Idling lets the FragmentTabHost attach its fragment, so the tag lookup finds it; then
		// the wait is for the fragment's first load.
		shadowOf(Looper.getMainLooper()).idle();
		GuShiListFragment tab = (GuShiListFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
		waitFor(() -> tab.stories != null);
		return tab;
	}

	static View row(GuShiListFragment tab, int position) {
		return row(tab.listView.refreshableView, position);
	}

	/** Opens the menu of row r and taps the entry with id; the popup closes. */
	static void menu(GuShiListFragment tab, int r, int id) {
		// The fragment version of menu uses btnMenu and sharePopupWindow instead of the activity's
		// views.
		row(tab, r).findViewById(R.id.btnMenu).performClick();
		tab.sharePopupWindow.getContentView().findViewById(id).performClick();
		assertFalse(tab.sharePopupWindow.isShowing());
	}

	@Test
	public void userStoriesBothTabsAndMorePages() throws Exception {
		logIn();
		MyGuShiAcivity other = userStories("阿杰", "20002");
		assertEquals("Ta的故事", ((TextView) other.findViewById(R.id.mygushi_title)).getText().toString());
		GuShiListFragment his = shownTab(other, "myContact");
		// Another user's screen: title "Ta的故事", and the myContact tab holds both of user 20002's
		// stories.
		assertEquals(2, his.stories.size());
		View row = row(his, 0);
		assertEquals("周末去海边，穿上新买的裙子超好看！", ((TextView) row.findViewById(R.id.list_item_story_text)).getText().toString());
		assertEquals("阿杰", ((TextView) row.findViewById(R.id.txtHasUserNick)).getText().toString());
		((FragmentTabHost) other.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		GuShiListFragment liked = shownTab(other, "stranger");
		// The stranger tab lists the stories the shown user liked, with story 2 first.
		assertEquals("2", ((GuShi) liked.stories.get(0)).getStoryId());
		// 21 more of 小红's own: the second page shows after the first
		for (int i = 1; i <= 21; i++) {
			postStory("story " + i);
		}
		MyGuShiAcivity mine = userStories("小红", "20001");
		assertEquals("我的故事", ((TextView) mine.findViewById(R.id.mygushi_title)).getText().toString());
		GuShiListFragment own = shownTab(mine, "myContact");
		// With 21 new stories the user has 22; page one holds 20 of them.
		assertEquals(20, own.stories.size());
		scrollToEnd(own.listView.refreshableView);
		pull(own.listView, -300);
		Thread.sleep(1000);
		assertEquals(20, own.stories.size());
		// The pull up adds page two, story 1 and story 2, making 22, with seed story 2 at index
		// 21.
		waitFor(() -> own.stories.size() == 22);
		assertEquals("2", ((GuShi) own.stories.get(21)).getStoryId());
	}

	@Test
	public void userStoriesMenuLikeAndPager() throws Exception {
		logIn();
		WeiboTokenStore.saveSession(RuntimeEnvironment.getApplication(), new Oauth2AccessToken("1", "weibotoken", System.currentTimeMillis() + 3600000));
		MyGuShiAcivity screen = userStories("阿杰", "20002");
		FragmentTabHost tabs = (FragmentTabHost) screen.findViewById(android.R.id.tabhost);
		// switching tabs back and forth leaves one receiver: one toast per report
		tabs.setCurrentTab(1);
		shownTab(screen, "stranger");
		tabs.setCurrentTab(0);
		GuShiListFragment his = shownTab(screen, "myContact");
		row(his, 0).findViewById(R.id.btnMenu).performClick();
		View popup = his.sharePopupWindow.getContentView();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.btn_report).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.btn_delete_story).getVisibility());
		popup.findViewById(R.id.share_qq_button).performClick();
		assertTrue(MyApplication.getTencent(screen).lastShare.getString("targetUrl").endsWith("/story/detail/story_id/3"));
		menu(his, 0, R.id.share_wechat_timeline_button);
		assertEquals(1, wxShare().scene);
		menu(his, 0, R.id.share_wechat_button);
		assertEquals(0, wxShare().scene);
		StatusesAPI.lastStatus = null;
		menu(his, 0, R.id.share_sina_weibo_button);
		waitFor(() -> StatusesAPI.lastStatus != null);
		assertTrue(StatusesAPI.lastStatus.contains("/story/detail/story_id/3"));
		menu(his, 0, R.id.btn_copy_link);
		assertTrue(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().contains("1001"));
		int toasts = ShadowToast.shownToastCount();
		menu(his, 0, R.id.btn_report);
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(reasons).clickOnItem(0);
		reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// Exactly one more toast: a receiver left over from the earlier tab switch would add a
		// second one.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// like: 小红 takes back her like of story 3
		row(his, 0).findViewById(R.id.imgLoveLike).performClick();
		waitFor(() -> ((GuShi) his.stories.get(0)).getLoveCount() == 0);
		// The like button in the fragment row also takes back the like of story 3 on the server.
		assertEquals(0, story("3").getInt("love_total_up"));
		((GridView) row(his, 0).findViewById(R.id.story_item_imgs_grid)).performItemClick(null, 1, 1);
		Intent pager = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// Grid position 1 opens the pager at index 1.
		assertEquals(1, pager.getIntExtra("image_index", -1));
		((GuShi) his.stories.get(0)).getProducts().clear();
		menu(his, 0, R.id.btn_copy_link);
		// With the products cleared the copied link falls back to the story's own detail link.
		assertTrue(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().endsWith("/story/detail/story_id/3"));
		screen.findViewById(R.id.scaner_close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void userStoriesDeleteOwn() throws Exception {
		logIn();
		GuShiListFragment own = shownTab(userStories("小红", "20001"), "myContact");
		row(own, 0).findViewById(R.id.btnMenu).performClick();
		View popup = own.sharePopupWindow.getContentView();
		assertEquals(View.GONE, popup.findViewById(R.id.btn_report).getVisibility());
		popup.findViewById(R.id.btn_delete_story).performClick();
		waitFor(() -> own.stories.isEmpty());
		// Once the last story is deleted the list is empty and shareImageView is shown in its
		// place.
		assertEquals(View.VISIBLE, own.shareImageView.getVisibility());
		assertEquals("false", story("2").getString("status"));
	}

	@Test
	public void likersListOpensTheirStories() throws Exception {
		// Thirty visitor likes on story 2; the list then counts 32, so two likes already existed.
		for (int i = 0; i < 30; i++) {
			HttpUtils.httpGet(String.format(ApiConfig.storyLovePutUrl, "device" + i, "2", "sign"));
		}
		GuShiListActivity tab = storiesTab();
		LinearLayout likers = (LinearLayout) ((LinearLayout) row(tab.listView.refreshableView, 1).findViewById(R.id.lover_container)).getChildAt(0);
		likers.getChildAt(likers.getChildCount() - 1).performClick();
		LoveListActivity screen = Robolectric.buildActivity(LoveListActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		ListView list = screen.listView.refreshableView;
		assertEquals(32, list.getCount());
		View first = row(list, 0);
		// The first liker is user 20002, shown with a name and an icon, and a tap opens that
		// user's stories.
		assertEquals("阿杰", ((TextView) first.findViewById(R.id.col3_name)).getText().toString());
		assertTrue(((ImageView) first.findViewById(R.id.col1_icon)).getDrawable() != null);
		list.performItemClick(first, 0, 0);
		Intent his = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyGuShiAcivity.class.getName(), his.getComponent().getClassName());
		assertEquals("20002", ((LoveEntry) his.getSerializableExtra("Love")).getUserId());
		list.performItemClick(row(list, 1), 1, 1);
		// The second row is a visitor, so a tap shows the toast instead.
		assertEquals("对不起~！对方是外星访客，恕我们无法查证~见谅见谅~！", ShadowToast.getTextOfLatestToast());
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		// As on the stories tab, the idle state is sent to the listener directly before the
		// button's visibility is checked.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, screen.backToTopButton.getVisibility());
		screen.backToTopButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFirstVisiblePosition());
		screen.findViewById(R.id.back_btn).performClick();
		assertTrue(screen.isFinishing());
	}
}
