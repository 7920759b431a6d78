/*
 * Sets up the seed user's login, polls the main looper until background network replies land, and
 * reads texts, images and nested views out of activities, for the me, login, settings and orders
 * tests. logIn must run before a screen that needs the token or the screen size is built. Every
 * helper that waits or fetches blocks the test thread; waitFor fails the test through its
 * assertion rather than returning false.
 */
package com.rp.repai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ScreenUtils;

/** What the me/login/settings/orders tests share: the seed user's login, waiting for replies, reading views. */
class UserTestSupport {

	/**
	 * The seed user's access token, written by logIn and appended to the user-info URL by
	 * userInfo.
	 */
	static final String TOKEN = "seedtoken20001";

	/** The seed user logged in, as the app keeps it; the screen size as the tab screen sets it. */
	static void logIn() {
		// Writes the token both to the preference store and to the static ApiConfig field, so code
		// reading either one sees the same logged-in user.
		PreferenceStore.instance.setAccessToken(RuntimeEnvironment.getApplication(), TOKEN);
		ApiConfig.accessToken = TOKEN;
		ScreenUtils.init(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds (network tasks answer from their own threads); at most 8 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 20 ms each, so about 8 s; the sleep gives network threads time to
		// post their results to the main looper before the next idle.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A final idle runs anything posted during the last sleep, so the assertion sees state
		// that arrived after the last check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int imageRes(Activity a, int id) {
		// Asks Robolectric's drawable shadow which resource id the ImageView's drawable was built
		// from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The first view under root that shows this text. */
	static View withText(View root, String text) {
		// Button and EditText extend TextView, so they match here too.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			// Depth-first and in child order, so the first match in layout order wins; the result
			// is null when no view shows the text.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the server now answers for the user of this token. */
	static JSONObject userInfo(String token) throws Exception {
		// The token is appended straight onto the URL; the JSONObject constructor throws if the
		// reply is not a JSON object.
		return new JSONObject(HttpUtils.httpGet(ApiConfig.userInfoUrl + token));
	}
}
