package com.rp.repai.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final PreferenceStore store = PreferenceStore.instance;

	@Test
	public void searchHistoryKeepsNewestFirstWithoutRepeatsAndShowsTen() {
		assertNull(store.getHistory(context));
		store.addHistory(context, "裙子");
		store.addHistory(context, "鞋");
		store.addHistory(context, "裙子");
		assertArrayEquals(new String[] { "鞋", "裙子" }, store.getHistory(context));
		for (int i = 0; i < 12; i++) {
			store.addHistory(context, "k" + i);
		}
		String[] shown = store.getHistory(context);
		assertEquals(10, shown.length);
		assertEquals("k11", shown[0]);
		store.clearHistory(context);
		assertNull(store.getHistory(context));
	}

	@Test
	public void tokenRoundTripsAndLogoutClearsIt() {
		assertEquals("", store.getAccessToken(context));
		store.setAccessToken(context, "tok-123");
		assertEquals("tok-123", store.getAccessToken(context));
		store.clearLoginInfo(context);
		assertEquals("", store.getAccessToken(context));
	}
}
