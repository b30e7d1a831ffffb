/*
 * Covers the driver club screens reached from the home screen's 司机俱乐部 tab: tiles opening their
 * screens, the member profile form, and paying the joining fee. club() logs in and switches to the
 * tab. tile() clicks the view holding a label and returns the activity that click started. shows()
 * searches a screen's view tree for a text. The profile test makes the save fail three ways (bad
 * QQ, no network, missing driver record), and undoes each condition before the next step. Only
 * then does it save successfully and check the stored record and DriverInstance.
 */
package com.belvavan.haoyun.business.driver.club;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.belvavan.haoyun.stub.pay.PayService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {

	/** Logs in and opens the club tab. */
	private static DriverHomeActivity club() throws Exception {
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		((View) findText(home.getWindow().getDecorView(), "司机俱乐部").getParent()).performClick();
		return home;
	}

	private static <T extends Activity> T tile(DriverHomeActivity home, String label, Class<T> screen) {
		View tile = (View) findText(home.getWindow().getDecorView(), label).getParent();
		// Fails early if the tile is not on screen, e.g. when the club tab never became visible.
		assertTrue(tile.isShown());
		tile.performClick();
		return next(home, screen);
	}

	private static boolean shows(Activity a, String text) {
		return findText(a.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void clubTilesOpenTheirScreens() throws Exception {
		server();
		DriverHomeActivity home = club();
		DriverClubRightsActivity rights = tile(home, "会员权益", DriverClubRightsActivity.class);
		ListView list = (ListView) rights.findViewById(R.id.driver_club_rights_list);
		// Six rights are listed; item 2 opens a detail screen, while item 3 only shows a toast.
		assertEquals(6, list.getCount());
		// The row view is built from the adapter at that index and clicked directly.
		list.getAdapter().getView(2, null, list).performClick();
		DriverClubRightsDetailActivity detail = next(rights, DriverClubRightsDetailActivity.class);
		assertTrue(shows(detail, "免费律师在线服务"));
		list.getAdapter().getView(3, null, list).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		// Item 3 started no activity; its only reaction was the toast.
		assertNull(shadowOf(rights).getNextStartedActivity());

		// Each remaining tile is checked by a text its screen shows; the contact screen's phone
		// line must match in full.
		assertTrue(shows(tile(home, "公告", DriverClubNoticeActivity.class), "公告"));
		assertTrue(shows(tile(home, "俱乐部活动", DriverClubEventsActivity.class), "折扣产险"));
		assertTrue(shows(tile(home, "承运方互助", DriverClubInteractionsActivity.class), "承运方互助"));
		assertTrue(shows(tile(home, "免费律师在线", DriverClubLawyerActivity.class), "免费律师在线"));
		assertTrue(shows(tile(home, "联系我们", DriverClubContactusActivity.class), "客服电话：400-000-0000"));
	}

	@Test
	public void clubProfileChecksQqAndSaves() throws Exception {
		StubServer server = server();
		DriverHomeActivity home = club();
		DriverClubInfoActivity info = tile(home, "会员信息", DriverClubInfoActivity.class);
		EditText qq = (EditText) info.findViewById(R.id.driver_club_qq_edt_txt);
		assertEquals("王建军", ((EditText) info.findViewById(R.id.driver_club_info_name_edt_txt)).getText().toString());
		// The form loads the seeded driver's name and QQ.
		assertEquals("123456789", qq.getText().toString());
		// A QQ with letters is refused before any save is attempted.
		qq.setText("12345abc");
		clickText(info, "确定");
		waitForToast("请输入正确的QQ号");
		// The active network is kept aside and cleared so the app sees no connection; it is
		// restored right after the failure toast.
		ConnectivityManager cm = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		clickText(info, "确定");
		waitForToast("保存失败，请检查网络是否连接");
		shadowOf(cm).setActiveNetworkInfo(network);
		qq.setText("987654");
		JsonObject driver = server.find("drivers", "1");
		// The driver record is removed under the server lock so the save reaches the server and
		// fails as not found; the same object is then put back.
		synchronized (server) {
			server.all("drivers").remove(driver);
		}
		clickText(info, "确定");
		waitForToast("司机信息不存在，请核对");
		synchronized (server) {
			server.all("drivers").add(driver);
		}
		// None of the refused saves changed the stored QQ.
		assertEquals("123456789", driver.get("qq").getAsString());

		((EditText) info.findViewById(R.id.driver_club_hobby_edt_txt)).setText("下棋");
		((Spinner) info.findViewById(R.id.driver_club_gender_edt_txt)).setSelection(1);
		clickText(info, "确定");
		waitForToast("您已保存成功");
		// A successful save finishes the info screen.
		assertTrue(info.isFinishing());
		JsonObject stored = server.find("drivers", "1");
		assertEquals("987654", stored.get("qq").getAsString());
		// The hobby is stored under the record's "hobit" key.
		assertEquals("下棋", stored.get("hobit").getAsString());
		assertEquals("2", stored.get("sex").getAsString()); // 女, as the screen reads it back
		// Reopening the tile reloads the profile, so the spinner and DriverInstance show the saved
		// values.
		info = tile(home, "会员信息", DriverClubInfoActivity.class);
		assertEquals("女", ((Spinner) info.findViewById(R.id.driver_club_gender_edt_txt)).getSelectedItem());
		assertEquals("下棋", DriverInstance.getInstance().getHobit());
		assertTrue(DriverInstance.hasCompleteInfo());
		assertEquals("1", DriverInstance.getInstance().getId());
		// Cleared so the earlier success toast cannot satisfy the next wait.
		ShadowToast.reset();
		clickText(info, "确定"); // saved again: what this screen has no input for stays
		waitForToast("您已保存成功");
		// The email, which this screen has no input for, keeps its seeded value after a second
		// save.
		assertEquals("wangjj@example.com", server.find("drivers", "1").get("email").getAsString());
	}

	@Test
	public void joiningTheClubPaysTheFee() throws Exception {
		server();
		DriverClubApplyActivity apply = tile(club(), "加入俱乐部", DriverClubApplyActivity.class);
		assertTrue(shows(apply, "总计：￥1000.0"));
		apply.findViewById(R.id.driver_club_pay_btn).performClick();
		// Pressing pay first asks for confirmation in an AlertDialog.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(findText(confirm.getWindow().getDecorView(), "是否确认支付申请费用"));
		// PayService reports success only around this click; the finally block restores the unpaid
		// default even if the wait fails.
		PayService.setPaidForTest(true);
		try {
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// String.valueOf turns a null last order into "null", so the poll never throws while
			// it waits for the club order.
			waitFor("club order", () -> String.valueOf(PayService.getLastOrderForTest()).contains("payer_from=\"club\""));
		} finally {
			PayService.setPaidForTest(false);
		}
		String order = PayService.getLastOrderForTest();
		// The order text is passed as the failure message, so a mismatch shows the full order.
		assertTrue(order, order.contains("total_fee=\"0.01\"") && order.contains("id=\"1\"") && order.contains("payer_type=\"3\""));
	}
}
