/*
 * Tests the me tab, login and the SMS-code password reset against the backend that ShopTestRunner
 * starts. Login state lives in two places: PreferenceStore and the static ApiConfig.accessToken.
 * logIn from UserTestSupport sets it, and the activities read it on resume, which is why tests
 * pause and resume after logging in. Asynchronous answers are awaited with waitFor polling the
 * screen or the static token. Navigation is checked through Robolectric's queue of started
 * intents.
 */
package com.rp.repai;

import static com.rp.repai.UserTestSupport.TOKEN;
import static com.rp.repai.UserTestSupport.imageRes;
import static com.rp.repai.UserTestSupport.logIn;
import static com.rp.repai.UserTestSupport.text;
import static com.rp.repai.UserTestSupport.userInfo;
import static com.rp.repai.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.ShopTestRunner;

import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;

/** The me tab, login, and setting the password by SMS code, against the backend replacement. */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MeLoginTest {

	/**
	 * Pops one intent from the activity's started queue; it returns null if none was started, so
	 * target would then throw.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The short class name is relative to the package, hence the leading dot in the expected
	 * names.
	 */
	private static String target(Intent i) {
		return i.getComponent().getShortClassName();
	}

	@Test
	public void meTabShowsLoggedOutThenTheServersProfileAndBadges() throws Exception {
		// Set up before logIn, so the first checks see the logged-out defaults.
		ActivityController<WodeActivity> c = Robolectric.buildActivity(WodeActivity.class).setup();
		WodeActivity a = c.get();
		assertEquals("未登录", text(a, R.id.tv_ming));
		assertEquals("0个热拍币", text(a, R.id.my_money_bitcoin));
		assertEquals(View.GONE, a.findViewById(R.id.wode_tv_unpaid_number).getVisibility());

		logIn();
		// Pausing and resuming makes the tab read the new token and ask the server for the
		// profile.
		c.pause().resume();
		// Waiting on the sent-orders badge too ensures the order counts have arrived, not only the
		// name.
		waitFor(() -> "小红".equals(text(a, R.id.tv_ming)) && a.findViewById(R.id.wode_tv_sent_number).isShown());
		assertEquals("我的积分300", text(a, R.id.tv_jifen));
		assertEquals("126个热拍币", text(a, R.id.my_money_bitcoin));
		assertEquals("7笔订单", text(a, R.id.my_order_note));
		// Badge counts are padded with one space on each side.
		assertEquals(" 1 ", text(a, R.id.wode_tv_unpaid_number));
		assertEquals(" 1 ", text(a, R.id.wode_tv_paid_number));
		assertEquals(" 1 ", text(a, R.id.wode_tv_sent_number));
		assertTrue(PreferenceStore.instance.getUserImage(a).startsWith(ApiConfig.base));
		assertFalse(a.isFinishing());
	}

	@Test
	public void meTabLinksAskForLoginThenOpenTheirPages() throws Exception {
		ActivityController<WodeActivity> c = Robolectric.buildActivity(WodeActivity.class).setup();
		WodeActivity a = c.get();
		// Each of these links needs a login and opens LoginActivity while logged out; the history
		// link below does not.
		for (int id : new int[] { R.id.wode_tv_unpaid, R.id.my_shopping, R.id.my_money_bitcoin, R.id.profile_info, R.id.my_setting }) {
			a.findViewById(id).performClick();
			assertEquals(".LoginActivity", target(next(a)));
		}
		a.findViewById(R.id.my_history).performClick();
		assertEquals(".MyJiLuActivity", target(next(a)));

		logIn();
		c.pause().resume();
		waitFor(() -> "小红".equals(text(a, R.id.tv_ming)));
		int[] ids = { R.id.wode_tv_unpaid, R.id.wode_tv_paid, R.id.wode_tv_sent, R.id.wode_tv_received, R.id.wode_tv_comment, R.id.my_order_note };
		// Pairs with ids by index: each order link opens MyOrderActivity with its type, and the
		// order note opens type 99.
		int[] types = { 0, 3, 4, 5, 1, 99 };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			Intent orders = next(a);
			assertEquals(".MyOrderActivity", target(orders));
			assertEquals(types[i], orders.getIntExtra("type", -1));
		}
		a.findViewById(R.id.my_shopping).performClick();
		Intent cart = next(a);
		assertEquals("购物车", cart.getStringExtra("title"));
		assertEquals(ApiConfig.cartUrlPrefix + TOKEN, cart.getStringExtra("url"));
		a.findViewById(R.id.my_money_bitcoin).performClick();
		assertEquals("热币明细", next(a).getStringExtra("title"));
		a.findViewById(R.id.profile_info).performClick();
		Intent avatar = next(a);
		assertEquals(".ImagePagerActivity", target(avatar));
		ArrayList<?> images = (ArrayList<?>) avatar.getSerializableExtra("image_urls");
		assertEquals(PreferenceStore.instance.getUserImageHD(a), ((ProductImage) images.get(0)).getPicUrl());
		a.findViewById(R.id.my_setting).performClick();
		// Settings is started for a result, so it is on the for-result queue rather than the plain
		// one.
		assertEquals(".SettingActivity", target(shadowOf(a).getNextStartedActivityForResult().intent));
	}

	@Test
	public void staleTokenLogsOutWithTheCodesMessage() throws Exception {
		// The stale token is put in both the store and the static, as a logged-in session would
		// have it.
		PreferenceStore.instance.setAccessToken(RuntimeEnvironment.getApplication(), "stale");
		ApiConfig.accessToken = "stale";
		WodeActivity a = Robolectric.buildActivity(WodeActivity.class).setup().get();
		// The tab clears the static token when the server rejects it; its toast carries the code's
		// message.
		waitFor(() -> "".equals(ApiConfig.accessToken));
		assertEquals("登陆过期，请重新登陆", ShadowToast.getTextOfLatestToast());
		assertEquals("", PreferenceStore.instance.getAccessToken(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginWithPhoneAndPasswordStoresTheTokenAndUserAndReturns() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) a.findViewById(R.id.phone_number);
		EditText password = (EditText) a.findViewById(R.id.password);
		phone.setText("13800000000");
		// The phone field formats eleven digits into groups of 3, 4 and 4.
		assertEquals("138 0000 0000", phone.getText().toString());
		phone.requestFocus();
		// The focused field's icon takes its _s drawable and the unfocused one its _n drawable.
		assertEquals(R.drawable.comm_phone_s, imageRes(a, R.id.phone_icon));
		password.requestFocus();
		assertEquals(R.drawable.comm_phone_n, imageRes(a, R.id.phone_icon));
		assertEquals(R.drawable.comm_lock_s, imageRes(a, R.id.lock_icon));
		password.setText("123");
		// Each password position has its own view: three characters fill p1 to p3 with a dot and
		// leave p4 empty.
		assertEquals("●", text(a, R.id.p3));
		assertEquals("", text(a, R.id.p4));

		TextView agreement = (TextView) a.findViewById(R.id.agreement);
		((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
		Intent policy = next(a);
		assertEquals(".WebViewActivity", target(policy));
		assertEquals(ApiConfig.agreementUrl, policy.getStringExtra("url"));

		password.setText("123456");
		// The agreement box must be ticked before the login button sends anything.
		a.findViewById(R.id.agreement_check).performClick();
		a.findViewById(R.id.login_button).performClick();
		// A successful login finishes the activity and stores the user's name from the server.
		waitFor(() -> a.isFinishing() && "小红".equals(PreferenceStore.instance.getName(a)));
		assertFalse(ApiConfig.accessToken.isEmpty());
		assertEquals(ApiConfig.accessToken, PreferenceStore.instance.getAccessToken(a));
		// Asks the server whether this token is logged in, so the stored token is proven to be a
		// live one.
		assertEquals("true", userInfo(ApiConfig.accessToken).getString("is_login"));
	}

	@Test
	public void loginRefusesAShortFieldAndAWrongPassword() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.phone_number)).setText("13800000000");
		((EditText) a.findViewById(R.id.password)).setText("12345");
		a.findViewById(R.id.agreement_check).performClick();
		a.findViewById(R.id.login_button).performClick();
		// A five-character password is refused locally: the toast is asserted without waiting, so
		// no request was made.
		assertEquals("请输入正确的密码！", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.password)).setText("654321");
		a.findViewById(R.id.login_button).performClick();
		// Six characters reach the server, whose wrong-password reason is shown as the toast.
		waitFor(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals("", ApiConfig.accessToken);
	}

	@Test
	public void smsCodeCountsDownAndResetsThenSettingThePasswordLogsInAndLeavesLogin() throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		// The register link opens ZhaoPassActivity; its intent is passed on so the reset screen
		// starts as the app would start it.
		login.get().findViewById(R.id.register_lnk).performClick();
		ActivityController<ZhaoPassActivity> reset = Robolectric.buildActivity(ZhaoPassActivity.class, next(login.get())).setup();
		ZhaoPassActivity z = reset.get();
		((EditText) z.findViewById(R.id.phone_input)).setText("13800000000");
		TextView send = (TextView) z.findViewById(R.id.sendcode);
		assertTrue(send.isClickable());

		// A short countdown keeps the test quick. The value reads 30 again once the countdown
		// ends, so the screen resets this static.
		ZhaoPassActivity.resendSeconds = 2;
		send.performClick();
		waitFor(() -> text(z, R.id.sendcode).endsWith("秒后获取"));
		assertFalse(send.isClickable());
		// The server records the code it sent to this number; the test reads it back as a user
		// would read the SMS.
		assertNotNull(ShopTestRunner.server.sentCode("13800000000"));
		waitFor(() -> "获取验证码".equals(text(z, R.id.sendcode)));
		assertTrue(send.isClickable());
		assertEquals(30, ZhaoPassActivity.resendSeconds);
		// a second code: still one watcher of incoming SMS
		send.performClick();
		waitFor(() -> text(z, R.id.sendcode).endsWith("秒后获取"));
		String code = ShopTestRunner.server.sentCode("13800000000");
		Uri sms = Uri.parse("content://sms/");
		// Sending a second code must not register a second observer on the SMS content URI.
		assertEquals(1, shadowOf(z.getContentResolver()).getContentObservers(sms).size());

		((EditText) z.findViewById(R.id.authcode_input)).setText(code);
		((EditText) z.findViewById(R.id.authouri_input)).setText("112233");
		z.findViewById(R.id.btn_start).performClick();
		waitFor(z::isFinishing);
		reset.destroy();
		// Destroying the screen unregisters its SMS observer.
		assertTrue(shadowOf(z.getContentResolver()).getContentObservers(sms).isEmpty());
		assertEquals(ApiConfig.accessToken, PreferenceStore.instance.getAccessToken(z));
		assertEquals("true", userInfo(ApiConfig.accessToken).getString("is_login"));
		// On resume, the login screen finishes itself because a token is now stored.
		login.pause().resume();
		assertTrue(login.get().isFinishing());
	}

	@Test
	public void aWrongCodeAnswersWithTheServersReason() throws Exception {
		ZhaoPassActivity z = Robolectric.buildActivity(ZhaoPassActivity.class).setup().get();
		((EditText) z.findViewById(R.id.phone_input)).setText("13800000000");
		((EditText) z.findViewById(R.id.authcode_input)).setText("1234");
		((EditText) z.findViewById(R.id.authouri_input)).setText("112233");
		z.findViewById(R.id.btn_start).performClick();
		// The server's reason for the wrong code is shown unchanged, and no token is stored.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(z.isFinishing());
		assertEquals("", ApiConfig.accessToken);
	}
}
