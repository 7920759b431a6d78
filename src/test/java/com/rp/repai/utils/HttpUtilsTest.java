package com.rp.repai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	@Test
	public void httpGetReturnsTheUtf8BodyAndThrowsWhenTheRequestFails() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean ok = exchange.getRequestURI().getPath().equals("/ok");
			byte[] body = (ok ? "{\"reason\":\"签到成功\"}" : "error").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals("{\"reason\":\"签到成功\"}", HttpUtils.httpGet(base + "/ok"));
			assertThrows(IOException.class, () -> HttpUtils.httpGet(base + "/fail"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void networkChecksFollowTheActiveConnection() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(HttpUtils.isNetworkAvailable(context));
		assertEquals("WIFI", SignUtil.getNetworkType(context));

		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(HttpUtils.isNetworkAvailable(context));
		assertEquals("NONE", SignUtil.getNetworkType(context));
	}
}
