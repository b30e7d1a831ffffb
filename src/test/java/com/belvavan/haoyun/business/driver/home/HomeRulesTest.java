/*
 * Tests the rules under the home screen's jobs one at a time. These are which profile fields the
 * info gate requires, how the supply list pages by ten and handles failed, empty and offline
 * loads, and when the version check offers or forces an update. It reuses HomeJobsTest's static
 * helpers for the supply list, its rows and the pull-down gesture. The version test reads the
 * request executor by reflection so it can wait for every answer before looking at the dialogs.
 */
package com.belvavan.haoyun.business.driver.home;

import static com.belvavan.haoyun.TestSupport.*;
import static com.belvavan.haoyun.business.driver.home.HomeJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/** The rules the home screen's jobs rest on: the info gate, the supply paging, the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	@Test
	public void completeInfoNeedsWhatTheInfoScreenRequires() throws Exception {
		JsonObject profile = server().find("drivers", "1").deepCopy();
		// With no instance set, the info counts as incomplete.
		DriverInstance.setInstance(null);
		assertFalse(DriverInstance.hasCompleteInfo());
		// The seeded profile passes as it is. Each optional field may be dropped, while each
		// required field fails both when missing and when set to an empty string.
		assertTrue(complete(profile));
		for (String optional : new String[] { "email", "birth", "qq", "comment", "sex" }) {
			JsonObject p = profile.deepCopy();
			p.remove(optional);
			assertTrue(optional, complete(p));
		}
		for (String required : new String[] { "realName", "mobilePhone", "issueDate", "verifyDate", "drivingLicense",
				"companyName", "companyAddr" }) {
			JsonObject p = profile.deepCopy();
			p.remove(required);
			assertFalse(required, complete(p));
			p.addProperty(required, "");
			assertFalse(required, complete(p));
		}
		complete(profile); // leaves the seeded driver's profile, as login would
	}

	/** The profile as login reads it from GET driver/{id}. */
	private static boolean complete(JsonObject profile) {
		DriverInstance.setInstance(new Gson().fromJson(profile, DriverInstance.class));
		return DriverInstance.hasCompleteInfo();
	}

	private static JsonObject merch(StubServer s, int id) {
		// Copies merch 1 under a new id and name, with seconds taken from the id: id 15 gives
		// "2999-01-01 00:00:15". Higher ids therefore sort newer, and every copy sorts ahead of
		// the seeded records.
		JsonObject m = s.find("merch", "1").deepCopy();
		m.addProperty("id", String.valueOf(id));
		m.addProperty("name", "货物" + id);
		m.addProperty("createTime", "2999-01-01 00:00:" + id);
		return m;
	}

	@Test
	public void suppliesComeInPagesOfTenAndAFailedPageIsTriedAgain() throws Exception {
		StubServer s = server();
		synchronized (s) {
			// Ten copies fill the first page exactly and push the three seeded supplies to page
			// two.
			for (int id = 10; id < 20; id++) {
				s.all("merch").add(merch(s, id));
			}
		}
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		ListView list = loadedList(home, 10);
		// The load-more footer is present after a full page of ten.
		View footer = shadowOf(list).getFooterViews().get(0);
		assertNotNull(findText(footer, "加载更多"));

		synchronized (s) {
			s.all("merch").add(null); // a record the server can't read: it answers 400
		}
		footer.performClick();
		waitForToast("网络异常，请稍后重试");
		// The failed page leaves the loaded rows as they were, and the footer stays for a retry.
		assertEquals(10, rows(list));
		synchronized (s) {
			s.all("merch").remove(null);
		}
		footer.performClick();
		// 10 + 3 = 13: the retried page brings the seeded three, and with fewer than ten the
		// footer is removed.
		waitFor("second page", () -> rows(list) == 13);
		assertEquals("货物10", row(list, 9));
		assertEquals("水果", row(list, 10));
		assertEquals(0, list.getFooterViewsCount());

		// exactly ten: the next page is empty
		synchronized (s) {
			for (String id : new String[] { "1", "2", "3" }) {
				// Status 2 takes the three seeded supplies out of the list, leaving only the ten
				// copies.
				s.find("merch", id).addProperty("status", 2);
			}
		}
		list.setSelection(0); // the pull works from the list's top
		// Lets the selection settle on the main looper before the pull.
		shadowOf(Looper.getMainLooper()).idle();
		pullDown(home.findViewById(R.id.refresh_view));
		waitFor("refreshed", () -> rows(list) == 10 && list.getFooterViewsCount() == 1);
		shadowOf(list).getFooterViews().get(0).performClick();
		waitForToast("没有更多数据");
		assertEquals(10, rows(list));
		assertEquals(0, list.getFooterViewsCount());

		synchronized (s) {
			s.all("merch").clear();
		}
		Robolectric.buildActivity(DriverHomeActivity.class).setup();
		// An empty first load shows its own toast, which differs from the empty later page above.
		waitForToast("暂时没有数据");

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the load ends with the connection toast, and the new list never
		// gets an adapter.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView offline = supplyList(Robolectric.buildActivity(DriverHomeActivity.class).setup().get());
		waitForToast("连接失败，请检查网络是否连接");
		assertNull(offline.getAdapter());
	}

	@Test
	public void anUpdateIsOfferedWhenTheVersionDiffersAndForcedUnderTheMinimum() throws Exception {
		StubServer s = server();
		// A version equal to the app's 1.0.0 shows nothing; a newer version whose minimum is 1.0.0
		// is only offered; any minimum above 1.0.0 forces the update.
		assertEquals(null, update(s, "1.0.0", "1.0.0"));
		assertEquals("有新版本，是否下载", update(s, "1.1.0", "1.0.0"));
		// forced under the minimum, by the major part first, then the minor part
		assertEquals("您的版本过低，请更新", update(s, "2.1.0", "2.1.0"));
		assertEquals("您的版本过低，请更新", update(s, "2.0.0", "2.0.0"));
		assertEquals("您的版本过低，请更新", update(s, "1.1.0", "1.1.0"));
	}

	/** Starts home (the manifest's version is 1.0.0) with the server at this version and returns the update dialog's text. */
	private static String update(StubServer s, String version, String minVersion) throws Exception {
		s.find("apps", "1").addProperty("version", version);
		s.find("apps", "1").addProperty("minVersion", minVersion);
		// Counts the dialogs shown so far, so that only dialogs from this start are searched.
		int before = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(DriverHomeActivity.class).setup();
		Field f = Class.forName("com.belvavan.haoyun.base.http.impl.HttpSimpleRequestImpl").getDeclaredField("sExecutor");
		f.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
		// The static sExecutor pool is read by reflection and drained to no active request. Idling
		// the main looper then lets the answers posted back show their dialogs.
		waitFor("answers", () -> requests.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		String text = null;
		for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
			for (String t : new String[] { "有新版本，是否下载", "您的版本过低，请更新" }) {
				if (d.isShowing() && findText(d.getWindow().getDecorView(), t) != null) {
					// At most one update dialog per start; each one found is dismissed so it
					// cannot match a later call.
					assertNull("one dialog", text);
					text = t;
					d.dismiss();
				}
			}
		}
		return text;
	}
}
