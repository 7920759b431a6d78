package com.rp.repai;

import static com.rp.repai.HomeTestSupport.nextStarted;
import static com.rp.repai.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.PushMessage;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ActivityTransition;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;

import backend.ShopTestRunner;

/** The start (splash, push check, hand-over), the tab screen, push messages and shopapp:// links. */
@RunWith(ShopTestRunner.class)
public class StartTest {

	/**
	 * The application Robolectric created for the test; its onCreate has already run before any
	 * test method.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startSetsUpTheAppAndTheSplashHandsOverToTheTabs() throws Exception {
		// App creation must already have made a non-empty appoid, stored it and set up
		// ImageLoader, with no call from the test.
		assertFalse(ApiConfig.appoid.isEmpty());
		assertEquals(ApiConfig.appoid, PreferenceStore.instance.getAppoid(app));
		assertTrue(ImageLoader.getInstance().isInited());
		// a stored token: the start syncs the user's profile
		PreferenceStore.instance.setAccessToken(app, "seedtoken20001");
		((MyApplication) app).onCreate();
		waitUntil(() -> PreferenceStore.instance.getUid(app).equals("20001"));

		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The splash only schedules the hand-over: right after setup nothing has started yet.
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A one-slot array, because the lambda cannot assign a local variable; it keeps the intent
		// that ended the wait.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(TabMainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The splash passes activity_right_out as the enter animation of its pending transition.
		assertEquals(R.anim.activity_right_out, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void withNoNetworkTheSplashOffersTheSettingsOrExit() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// Saved first so that the same network can be restored later in the test.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity splash = welcome.get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Positive opens the wireless settings and keeps the splash open; five more seconds then
		// start nothing, so no hand-over is scheduled while offline.
		assertEquals("android.settings.WIRELESS_SETTINGS", nextStarted().getAction());
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(nextStarted());
		// back from the settings still offline: the dialog again; then online: the hand-over
		welcome.pause().resume();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Resuming checks the network again and shows a new dialog, not the old one.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() == dialog);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIRELESS_SETTINGS", nextStarted().getAction());
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// Back online, the resume check schedules the hand-over, which runs after two seconds.
		welcome.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil(splash::isFinishing);
		assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());

		shadowOf(cm).setActiveNetworkInfo(null);
		splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void eachBottomButtonShowsItsTabAndBackAsksToExitMinimiseOrCancel() {
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		TabHost host = tabs.getTabHost();
		int[] buttons = { R.id.button_commend, R.id.button_dynamic, R.id.button_update, R.id.button_person, R.id.button_home };
		// Each tag must be current after its button is clicked, in this order, with home last so
		// the home button ends checked.
		String[] tags = { "TS_COMMEND", "TS_SAVE", "TS_SAVE1", "TS_LOGIN", "TS_HOME" };
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], host.getCurrentTabTag());
		}
		// The static homeRadioButton must point to the home button of the latest tabs screen.
		assertEquals(tabs.findViewById(R.id.button_home), TabMainActivity.homeRadioButton);

		// The helper returns its argument, so this check always passes; what matters is that
		// neutral sends the app home.
		assertEquals(AlertDialog.BUTTON_NEUTRAL, backAndClick(tabs, AlertDialog.BUTTON_NEUTRAL));
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
		// Negative only closes the dialog; positive kills the process.
		backAndClick(tabs, AlertDialog.BUTTON_NEGATIVE);
		assertNull(nextStarted());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		backAndClick(tabs, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private static int backAndClick(TabMainActivity tabs, int button) {
		// Back must be reported as unhandled (false) while it still opens the exit dialog.
		assertFalse(tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Idling after the click runs the handlers the button posted before the dialog and the
		// started intents are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return button;
	}

	@Test
	public void theStartFetchesPushesAndEachNotificationOpensItsOwnPage() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The start fetches pushes in the background; exactly two notifications are expected.
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 2);
		// Taking the hand-over intent here means each nextStarted in the loop returns the page its
		// notification opened.
		waitUntil(() -> nextStarted() != null); // the hand-over to the tabs
		Set<String> opened = new HashSet<String>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// Each notification's saved intent is replayed into a new tabs screen, which opens the
			// page from its url extra; a set is compared because the notification order is not
			// fixed.
			Robolectric.buildActivity(TabMainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
			opened.add(nextStarted().getStringExtra("url"));
		}
		assertEquals(new HashSet<String>(Arrays.asList(ApiConfig.base + "/item/detail/iid/1001?from=push",
				ApiConfig.base + "/item/detail/iid/1007?from=push")), opened);
	}

	@Test
	public void aPushOpensTheWebPageOrTheBrowserByItsType() {
		for (String type : new String[] { "push", "present", "browser" }) {
			Intent intent = new Intent(app, TabMainActivity.class).putExtra("push", new PushMessage("m", type, "0", "http://shop.example/a"));
			Robolectric.buildActivity(TabMainActivity.class, intent).setup();
			Intent page = nextStarted();
			assertEquals("http://shop.example/a", type.equals("browser") ? page.getDataString() : page.getStringExtra("url"));
			// push and present open the web page screen with the url as an extra and no action;
			// browser sends ACTION_VIEW with the url as data.
			assertEquals(type.equals("browser") ? Intent.ACTION_VIEW : null, page.getAction());
		}
		// a tap while the tabs are open arrives as a new intent
		ActivityController<TabMainActivity> tabs = Robolectric.buildActivity(TabMainActivity.class).setup();
		// newIntent delivers a push to a tabs screen that already exists.
		tabs.newIntent(new Intent().putExtra("push", new PushMessage("m", "present", "0", "http://shop.example/b")));
		assertEquals("http://shop.example/b", nextStarted().getStringExtra("url"));
	}

	@Test
	public void shopappLinksCloseThePayPageOrOpenAnItem() {
		Intent close = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://app_bridge_closewebview"));
		Robolectric.buildActivity(TabMainActivity.class, close).setup();
		// The last broadcast is taken, since the application may have sent others earlier.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("repai_action_order", sent.getAction());
		assertEquals("true", sent.getStringExtra("status"));
		assertEquals(ActionType.WEIXINZHIFU, sent.getSerializableExtra("type"));

		Intent item = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://m.shop.example/item/1001"));
		Robolectric.buildActivity(TabMainActivity.class, item).setup();
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.shop.example/item/1001?appkey=100003&appoid=" + ApiConfig.appoid, page.getStringExtra("url"));

		// a link with a query of its own takes the keys after an "&", at start and while the tabs are open
		Intent withQuery = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://m.shop.example/item/detail?iid=1001"));
		String expected = "http://m.shop.example/item/detail?iid=1001&appkey=100003&appoid=" + ApiConfig.appoid;
		Robolectric.buildActivity(TabMainActivity.class, withQuery).setup();
		assertEquals(expected, nextStarted().getStringExtra("url"));
		// The same link delivered through newIntent must give the same url.
		Robolectric.buildActivity(TabMainActivity.class).setup().newIntent(withQuery);
		assertEquals(expected, nextStarted().getStringExtra("url"));
	}

	@Test
	public void theTabScreenAppliesThePendingTransitionOnPauseAndResetsIt() {
		ActivityController<TabMainActivity> tabs = Robolectric.buildActivity(TabMainActivity.class).setup();
		ActivityTransition.setTransition(R.anim.push_left_in, R.anim.push_left_out);
		// The transition set before the pause is applied on pause.
		tabs.pause();
		assertEquals(R.anim.push_left_in, shadowOf(tabs.get()).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.push_left_out, shadowOf(tabs.get()).getPendingTransitionExitAnimationResourceId());
		// Both static values are reset to 0 after use, so a later pause applies no transition.
		assertEquals(0, ActivityTransition.enterAnim);
		assertEquals(0, ActivityTransition.exitAnim);
	}
}
