/*
 * Walks the driver home screen end to end against a StubServer: side menu, info gate, logout,
 * supply list with refresh and search, my-status tab, driver club tab and app update download. The
 * static helpers find the supply list and count its data rows, wait for and click dialogs by their
 * text, read the next started activity, open and click the title popup, and fake a pull-down;
 * HomeRulesTest imports them too. Tests that change server records mid-run hold the server
 * object's lock while they edit its record lists.
 */
package com.belvavan.haoyun.business.driver.home;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.belvavan.haoyun.business.driver.about.AboutActivity;
import com.belvavan.haoyun.business.driver.auction.DriverNewAuctionActivity;
import com.belvavan.haoyun.business.driver.contract.manage.ContractManageActivity;
import com.belvavan.haoyun.business.driver.feedback.FeedbackActivity;
import com.belvavan.haoyun.business.driver.home.mystatus.AuctionDetailActivity;
import com.belvavan.haoyun.business.driver.home.mystatus.VehicleDetailActivity;
import com.belvavan.haoyun.business.driver.home.view.DriverClubView;
import com.belvavan.haoyun.business.driver.home.view.StatusView;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.business.driver.info.DriverInfoActivity;
import com.belvavan.haoyun.business.driver.login.DriverLoginActivity;
import com.belvavan.haoyun.business.driver.msgbox.MessageBoxActivity;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.business.driver.supply.detail.SupplyDetailActivity;
import com.belvavan.haoyun.business.driver.vehicle.DriverNewVehicleActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.download.utils.StorageUtils;
import com.belvavan.haoyun.common.model.menu.MenuItem;
import com.belvavan.haoyun.common.view.BaseMenuView;
import com.belvavan.haoyun.common.view.BaseView;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The jobs of the driver's home screen, walked from the login as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/** The first shown view of this type under v. */
	static ListView supplyList(Activity home) {
		// Looks the supply list up by id; callers keep this one ListView and poll its rows across
		// refreshes, so the screen must reuse it.
		return (ListView) home.findViewById(R.id.driver_home_supply_list);
	}

	static int rows(ListView list) {
		// Counts data rows only, since getCount includes footers such as the load-more footer: 10
		// items plus that footer give getCount 11 and rows 10. A list with no adapter yet counts
		// as 0, so waits can poll before the first load.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
	}

	static String row(ListView list, int i) {
		// Adapter items are MerchQuery records, so the row's name is read from the record rather
		// than from the rendered view.
		return ((MerchQuery) list.getAdapter().getItem(i)).getName();
	}

	static ListView loadedList(Activity home, int rows) {
		ListView list = supplyList(home);
		// Waits for exactly this count; a load that ends with more or fewer rows keeps the wait
		// going.
		waitFor(rows + " rows", () -> rows(list) == rows);
		return list;
	}

	/** Waits for a showing dialog with this text. */
	static Dialog dialogWith(String text) {
		// Only the latest dialog is checked, so an older dialog with the same text still showing
		// beneath a newer one does not count.
		waitFor("dialog " + text, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	static void clickInDialog(String text) {
		// Clicks the matching view in the latest dialog; findText's result is used unchecked, so a
		// missing text throws here.
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	/** Opens the side menu with the title's left image and taps the item. */
	static Class<?> started(Activity from) throws Exception {
		// getNextStartedActivity pops the intent, so each call consumes one start and null means
		// nothing started since the last read; the class is loaded from the intent's component
		// name.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	static PopupMenu openPopup(Activity home) {
		// Callers switch to the status tab first (left bottom container), where the right title
		// image opens this popup; on the supplies tab it opens the search dialog instead. The
		// title checks pin the indexes clickPopup uses: 0 publishes a vehicle, 1 an auction.
		find(home, BaseView.class).getmRightTitleImg().performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(popup).isShowing());
		assertEquals("发布车辆", popup.getMenu().getItem(0).getTitle().toString());
		assertEquals("发布竞拍", popup.getMenu().getItem(1).getTitle().toString());
		return popup;
	}

	static void clickPopup(PopupMenu popup, int i) {
		// Calls the item listener directly instead of clicking a view, so the same popup object
		// can be clicked again without reopening, as tests do for item 0 and then item 1.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
	}

	static void pullDown(View layout) {
		// A drag at x 100, events 10 ms apart: down at y 50, moves to 90, 350 and 650, then up at
		// 650. That is a 600-pixel pull that the refresh layout answers by reloading.
		float[] ys = { 50, 90, 350, 650, 650 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
		}
	}

	@Test
	public void sideMenuGreetsListsAndOpensEachScreen() throws Exception {
		server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		ImageView left = find(home, BaseView.class).getmLeftTitleImg();
		// The menu view exists only while open: none before the left image is tapped and none
		// again after the second tap.
		assertNull(find(home, BaseMenuView.class));
		left.performClick();
		BaseMenuView menu = find(home, BaseMenuView.class);
		assertNotNull(findText(menu, "您好！\n\n欢迎使用好运168"));
		ListView list = menu.getListView();
		String[] names = { "完善个人信息", "邀请好友", "消息盒子", "合同管理", "意见反馈", "关于我们", "退出登录" };
		int[] icons = { R.drawable.menu_infomation, R.drawable.menu_friend_invite, R.drawable.menu_msg_box,
				R.drawable.menu_contract, R.drawable.menu_feed_back, R.drawable.menu_about, R.drawable.menu_quit };
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			// Each row is built from the adapter with no convertView, so the check sees that
			// index's own text and icon.
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			assertNotNull(findText(row, names[i]));
			// The row's first child is the icon; getCreatedFromResId ties its drawable back to the
			// expected resource.
			assertEquals(icons[i], shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
		}
		left.performClick();
		assertNull(find(home, BaseMenuView.class));

		// Expected starts in menu order; null marks items that open a dialog instead, namely the
		// invite input dialog and the logout confirm dialog.
		Class<?>[] screens = { DriverInfoActivity.class, null, MessageBoxActivity.class, ContractManageActivity.class,
				FeedbackActivity.class, AboutActivity.class, null };
		for (int i = 0; i < names.length; i++) {
			clickMenu(home, names[i]);
			assertNull("the menu closes", find(home, BaseMenuView.class));
			// started consumes the start, so each item is checked only against what its own tap
			// launched.
			assertEquals(names[i], screens[i], started(home));
			if (i == 1) {
				assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ware_invite_friend_input).isShown());
				// Cancels the invite dialog so the next menu tap is not made under it.
				clickInDialog("取消");
			}
		}
		// The loop's last step tapped logout, leaving its confirm dialog open.
		View quit = dialogWith("您要选择退出吗？").getWindow().getDecorView();
		View cancel = findText(quit, "取消"), ok = findText(quit, "确定");
		// Positions are compared within each button's own parent, so cancel must come before
		// confirm.
		assertTrue("the left text on the left", ((ViewGroup) cancel.getParent()).indexOfChild(cancel) < ((ViewGroup) ok.getParent()).indexOfChild(ok));
	}

	@Test
	public void gatedActionsAskForCompleteInfoFirst() throws Exception {
		// Without companyName the profile is incomplete, which gates each action below.
		server().find("drivers", "1").remove("companyName");
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		// Tapping a supply row is gated just like the menu items.
		tap(loadedList(home, 3), 0);
		dialogWith("请完善您的个人信息");
		clickInDialog("取消");
		for (String name : new String[] { "邀请好友", "消息盒子", "合同管理" }) {
			clickMenu(home, name);
			dialogWith("请完善您的个人信息");
			clickInDialog("取消");
		}
		// Switches to the status tab so the right title image opens the publish popup.
		find(home, BaseView.class).getmLeftBottomContainer().performClick();
		PopupMenu popup = openPopup(home);
		for (int i = 0; i < 2; i++) {
			clickPopup(popup, i);
			dialogWith("请完善您的个人信息");
			clickInDialog("取消");
		}
		// None of the gated taps started a screen; each one only showed the prompt.
		assertNull(started(home));
		// Feedback is not gated and opens directly.
		clickMenu(home, "意见反馈");
		assertEquals(FeedbackActivity.class, started(home));
		find(home, BaseView.class).getmRightBottomContainer().performClick();
		dialogWith("请完善您的个人信息");
		// The club tab tap shows the prompt in place of the club view.
		assertNull(find(home, DriverClubView.class));
		clickInDialog("完善");
		assertEquals(DriverInfoActivity.class, started(home));
	}

	@Test
	public void logOutAsksForThePasswordOnTheNextStart() throws Exception {
		server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		// within a day the login screen skips to home
		assertEquals(DriverHomeActivity.class, started(Robolectric.buildActivity(DriverLoginActivity.class).setup().get()));
		clickMenu(home, "退出登录");
		dialogWith("您要选择退出吗？");
		clickInDialog("确定");
		// Logout resets the stored last-success time to 0; a login screen built afterwards starts
		// nothing on its own.
		assertEquals(0L, (long) DriverSettings.OAUTH.getLong("DriverSettings.LAST_SUCCESS_TIME"));
		assertTrue(home.isFinishing());
		assertEquals(DriverLoginActivity.class, started(home));
		DriverLoginActivity login = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
		assertNull(started(login));
		// Reaching home again now takes the phone number and password.
		logIn(login, "13800000000", "123456", DriverHomeActivity.class);
	}

	@Test
	public void browseSuppliesRefreshAndOpenOne() throws Exception {
		StubServer s = server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		// status 1, still to be loaded from today, newest first: merch 3, 1, 2
		ListView list = loadedList(home, 3);
		assertTrue(list.isShown());
		assertEquals("水果", row(list, 0));
		assertEquals("家具", row(list, 2));
		// Renders row 1 to check the address text in the view, not just the record.
		assertNotNull(findText(list.getAdapter().getView(1, null, list), "湖南省长沙市"));

		// A copy of merch 2 with a far-future createTime sorts first; the heavy copy differs only
		// in id and weight.
		JsonObject newer = s.find("merch", "2").deepCopy();
		newer.addProperty("id", "6");
		newer.addProperty("name", "瓷砖");
		newer.addProperty("createTime", "2999-01-01 00:00:00");
		JsonObject heavy = newer.deepCopy();
		heavy.addProperty("id", "7");
		heavy.addProperty("weight", "1200"); // over the list's load range of 1 to 1000
		synchronized (s) {
			s.all("merch").add(newer);
			s.all("merch").add(heavy);
		}
		pullDown(home.findViewById(R.id.refresh_view));
		// Four rows, not five: the 1200 weight keeps the heavy copy out, and the newest copy sorts
		// to the top.
		waitFor("refreshed", () -> rows(list) == 4);
		assertEquals("瓷砖", row(list, 0));

		tap(list, 2);
		Intent intent = waitForNext(home, SupplyDetailActivity.class).getIntent();
		// In newest-first order row 2 is merch 1; its id, count and the wareName extra are passed
		// to the detail screen.
		assertEquals("1", intent.getStringExtra("merchId"));
		assertEquals(20, intent.getIntExtra("count", 0));
		assertEquals("张建国", intent.getStringExtra("wareName"));

		synchronized (s) {
			// With no vehicles left, tapping a supply asks the driver to publish a vehicle status
			// instead of opening the detail screen.
			s.all("vehicles").clear();
		}
		tap(list, 0);
		dialogWith("请发布车辆状态");
		assertNull(started(home));
	}

	@Test
	public void searchSuppliesByDepartureAndDestination() throws Exception {
		server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		ListView list = loadedList(home, 3);
		// Chinese text goes percent-encoded: the server refuses it raw
		search(home, "广东", "湖南");
		// Only one supply matches this departure and destination pair.
		waitFor("filtered", () -> rows(list) == 1);
		assertEquals("钢材", row(list, 0));
		search(home, "西藏", "");
		// A departure with no matching supply empties the list and shows the no-result toast.
		waitForToast("查询无结果");
		assertEquals(0, rows(list));
		pullDown(home.findViewById(R.id.refresh_view));
		// Pulling down reloads the list without the search filter.
		waitFor("unfiltered again", () -> rows(list) == 3);
	}

	static void search(Activity home, String from, String to) {
		find(home, BaseView.class).getmRightTitleImg().performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.sourceAddrEdit)).setText(from);
		((EditText) d.findViewById(R.id.destinAddrEdit)).setText(to);
		d.findViewById(R.id.okBtn).performClick();
		// OK closes the dialog at once; the filtered rows arrive later, so callers wait on the
		// list.
		assertFalse(d.isShowing());
	}

	/** The status tab of a new home screen (the app rebuilds it on each start). */
	static StatusView statusTab(Activity home) {
		find(home, BaseView.class).getmLeftBottomContainer().performClick();
		StatusView status = find(home, StatusView.class);
		// Ready when the status list has an adapter or the no-status view shows, which covers both
		// the case with records and the empty case.
		waitFor("my status", () -> ((ListView) status.findViewById(R.id.driver_home_status_list)).getAdapter() != null
				|| status.findViewById(R.id.driver_home_status_nostatus).isShown());
		return status;
	}

	@Test
	public void myStatusShowsVehicleAndAuctionAndPublishes() throws Exception {
		StubServer s = server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		StatusView status = statusTab(home);
		ListView rows = (ListView) status.findViewById(R.id.driver_home_status_list);
		// One row, the seeded vehicle; with no auction yet, the auction hint is visible.
		assertEquals(1, rows.getCount());
		View vehicle = rows.getAdapter().getView(0, null, rows);
		assertNotNull(findText(vehicle, "车牌：粤A12345"));
		assertTrue(status.findViewById(R.id.driver_home_status_aution_hint).isShown());
		rows.performItemClick(vehicle, 0, 0);
		// Copied into a local that is never reassigned so the lambda can capture it, since home is
		// reassigned below.
		Activity first = home;
		whileServerBusy(s, () -> next(first, VehicleDetailActivity.class));
		PopupMenu popup = openPopup(home);
		clickPopup(popup, 0);
		// With a vehicle already published, the first popup item reports that instead of opening
		// the publish screen.
		waitForToast("车辆已经发布");
		clickPopup(popup, 1);
		assertEquals(DriverNewAuctionActivity.class, started(home));

		synchronized (s) {
			// A bid for driver 1, created now and ending far ahead, so it counts as this driver's
			// current auction.
			s.all("bids").add(JsonParser.parseString("{id:'1',driverId:'1',slogan:'广州长沙专线',price:'300',sourceAddress:'广东省-广州',"
					+ "destinationAddress:'湖南省-长沙',endTime:'2999-01-01 00:00:00',created:'" + System.currentTimeMillis() + "'}")
					.getAsJsonObject());
		}
		home = whileServerBusy(s, () -> Robolectric.buildActivity(DriverHomeActivity.class).setup().get());
		status = statusTab(home);
		rows = (ListView) status.findViewById(R.id.driver_home_status_list);
		// Two rows now, vehicle then auction, and the auction hint is gone.
		assertEquals(2, rows.getCount());
		assertFalse(status.findViewById(R.id.driver_home_status_aution_hint).isShown());
		View auction = rows.getAdapter().getView(1, null, rows);
		assertNotNull(findText(auction, "广州长沙专线"));
		rows.performItemClick(auction, 1, 1);
		Activity second = home;
		whileServerBusy(s, () -> next(second, AuctionDetailActivity.class));
		clickPopup(openPopup(home), 1);
		// The bid created moments ago blocks publishing a second auction.
		dialogWith("24小时之内只能发布一条竞拍信息");

		synchronized (s) {
			s.all("vehicles").clear();
			s.all("bids").clear();
		}
		home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
		status = statusTab(home);
		// With no vehicle and no bid, the empty view replaces the list.
		assertTrue(status.findViewById(R.id.driver_home_status_nostatus).isShown());
		assertFalse(status.findViewById(R.id.driver_home_status_list).isShown());
		popup = openPopup(home);
		clickPopup(popup, 1);
		// Publishing an auction needs a vehicle status first, while publishing a vehicle opens its
		// own screen.
		dialogWith("请发布车辆状态");
		clickPopup(popup, 0);
		assertEquals(DriverNewVehicleActivity.class, started(home));
	}

	@Test
	public void driverClubTabShowsItsTiles() throws Exception {
		server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		BaseView frame = find(home, BaseView.class);
		frame.getmRightBottomContainer().performClick();
		DriverClubView club = find(home, DriverClubView.class);
		// The club tab hides the right title image and the supply list; the middle bottom tab
		// brings both back.
		assertFalse(frame.getmRightTitleImg().isShown());
		assertFalse(supplyList(home).isShown());
		for (String tile : new String[] { "会员信息", "会员权益", "加入俱乐部", "公告", "俱乐部活动", "承运方互助", "免费律师在线", "联系我们" }) {
			assertTrue(tile, findText(club, tile).isShown());
		}
		frame.getmMiddleBottomContainer().performClick();
		assertTrue(supplyList(home).isShown());
		assertTrue(frame.getmRightTitleImg().isShown());
	}

	@Test
	public void appUpdateDownloadsAndInstalls() throws Exception {
		StubServer s = server();
		// A server version above the app's 1.0.0, with the minimum left as seeded, gets the
		// optional download dialog.
		s.find("apps", "1").addProperty("version", "1.0.1");
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		dialogWith("有新版本，是否下载");
		clickInDialog("下载");
		// The download is written to this fixed name under the download root, and assertInstalls
		// compares it byte for byte.
		File apk = new File(StorageUtils.DOWNLOAD_ROOT + "haoyun-driver.apk");
		assertInstalls(home, apk);

		// under the minimum: the forced update, with no way to decline
		apk.delete();
		// Version and minimum are both 2.1.0, above the app's 1.0.0, so this start gets the forced
		// dialog.
		s.find("apps", "1").addProperty("version", "2.1.0");
		s.find("apps", "1").addProperty("minVersion", "2.1.0");
		home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
		Dialog force = dialogWith("您的版本过低，请更新");
		assertNull(findText(force.getWindow().getDecorView(), "取消"));
		// Back is swallowed while the forced dialog shows.
		force.onBackPressed();
		assertTrue("back doesn't skip it", force.isShowing());
		new File(apk.getPath() + ".part").mkdirs(); // the download can't be written: it is offered again
		clickInDialog("确定");
		// After the failed write the forced dialog returns, and the second confirm ends in an
		// install.
		dialogWith("您的版本过低，请更新");
		clickInDialog("确定");
		assertInstalls(home, apk);
	}

	private static void assertInstalls(Activity home, File apk) throws Exception {
		// Peeks so the start is not consumed, then takes it with getNextStartedActivity.
		waitFor("install", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent must point at the downloaded file by file URI and carry the
		// package-archive type.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file must equal the bundled stub apk resource exactly, so a partial or altered
		// download fails here.
		try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stub-files/haoyun-driver.apk")) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}
}
