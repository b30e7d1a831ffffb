/*
 * Checks what the HTTP layer sends and how it reports failures, with the stub server as the other
 * end. The first test records each request's headers through the server hook, logs in, and
 * compares the sign, timestamp and accessKey headers with the keys the login stored in
 * CommonSettings.OAUTH, before and after a server clock offset is set. The second test points a
 * login at a port where nothing listens and checks the error code, the detail text and the thread
 * the callback ran on.
 */
package com.belvavan.haoyun.base.http.impl;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;

import android.os.Looper;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.login.DriverLoginImpl;
import com.belvavan.haoyun.business.driver.login.Impl.GetSecurityCodeImp;
import com.belvavan.haoyun.common.setting.CommonSettings;
import com.belvavan.haoyun.stub.StubServer;
import com.sun.net.httpserver.Headers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the app's HTTP layer puts on the wire (as the server sees it) and how it reports a server that is down. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	/**
	 * Static so that getUrl in the anonymous DriverLoginImpl below can return the URL of the
	 * closed port.
	 */
	private static String sDeadUrl;

	/** Outcome of one business call: code 0 for success. */
	private static class Result implements IBusinessCallback {
		/**
		 * done writes code last, so once waitFor sees code is not null, the volatile writes to
		 * onMain and detail are already visible.
		 */
		volatile Integer code;
		volatile String detail;
		volatile boolean onMain;

		@Override
		public void onSuccess(String result) {
			done(0, result);
		}

		@Override
		public void onFail(int errorCode, String errorDetail) {
			done(errorCode, errorDetail);
		}

		private void done(int c, String d) {
			onMain = Looper.myLooper() == Looper.getMainLooper();
			detail = d;
			code = c;
		}
	}

	/**
	 * The timestamp is in seconds and may differ from the expected value by up to 5 s of delay.
	 * The sign is the MD5 of method, timestamp and key joined, e.g. "GET" + 1000 + key.
	 */
	private static void assertSigned(Headers h, String method, long now) {
		String securityKey = CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY");
		long timestamp = Long.parseLong(h.getFirst("timestamp"));
		assertTrue("timestamp " + timestamp + " vs " + now, Math.abs(timestamp - now) <= 5);
		assertEquals(MD5Helper.getMD5Str(method + timestamp + securityKey), h.getFirst("sign"));
		assertEquals(CommonSettings.OAUTH.getString("WareOwnerSettings.ACCESSKEY"), h.getFirst("accessKey"));
	}

	@Test
	public void signsWithTheKeysFromLogIn() throws Exception {
		StubServer s = server();
		Map<String, Headers> seen = new ConcurrentHashMap<String, Headers>();
		s.hook = ex -> seen.put(ex.getRequestMethod() + " " + ex.getRequestURI(), ex.getRequestHeaders());
		logIn(DriverHomeActivity.class);
		String api = "/haoyunserver/api/";
		// The token request is recorded without a sign header, and it is the request that returns
		// the keys used to sign the requests that follow.
		assertNull(seen.get("POST " + api + "driver/" + DRIVER_MOBILE + "/token").getFirst("sign"));
		// The key stored after login must match the one the server seeded for driver "1".
		assertEquals(s.find("drivers", "1").get("securityKey").getAsString(),
				CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY"));
		assertSigned(seen.get("GET " + api + "driver/1"), "GET", System.currentTimeMillis() / 1000);

		// the server clock offset moves the timestamp; a body's members also go into the query
		CommonSettings.HttpSetting.setLong("WareOwnerSettings.SERVER_LOCAL_DIFFER_TIME", 3600);
		Result r = new Result();
		new GetSecurityCodeImp().getCode(DRIVER_MOBILE, r);
		waitFor("answer", () -> r.code != null);
		assertEquals(0, (int) r.code);
		// The expected time is now plus the 3600 s offset, and the mobile member of the body shows
		// up in the query part of the URI, which is part of the map key.
		assertSigned(seen.get("POST " + api + "findpass/gensecuritycode?mobile=" + DRIVER_MOBILE), "POST",
				System.currentTimeMillis() / 1000 + 3600);
	}

	@Test
	public void serverDownGivesNetworkError() throws Exception {
		// Port 0 picks a free port, and closing the socket at the end of the try leaves a port
		// that refuses connections.
		try (ServerSocket socket = new ServerSocket(0)) {
			sDeadUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/haoyunserver/api/driver/";
		}
		Result r = new Result();
		new DriverLoginImpl() {
			@Override
			protected String getUrl() {
				return sDeadUrl;
			}
		}.login(DRIVER_MOBILE, DRIVER_PASSWORD, r);
		waitFor("answer", () -> r.code != null);
		// not 0, 403 nor 404: the login screen shows its network failure ("登陆异常，请稍后再试")
		assertTrue("code " + r.code, r.code < 0);
		// On a network failure the detail is an empty string, not a message from a server.
		assertEquals("", r.detail);
		// The callback ran on the main looper, which only happens because waitFor idles that
		// looper.
		assertTrue(r.onMain);
	}
}
