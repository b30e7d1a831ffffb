/*
 * Drives the supply detail screen end to end against a StubServer, reached by tapping the first
 * row of the home supply list after logging in. openDetail sets the shared mServer and mHome
 * fields, so every test calls it first. Later steps use mServer to read or change stub records,
 * and mHome to reach other screens through its menu. Changes to stub data are made while holding
 * the server's monitor. Results are checked through toasts, the latest dialog, intents that were
 * started and rows built straight from list adapters.
 */
package com.belvavan.haoyun.business.driver.supply.detail;

import static com.belvavan.haoyun.TestSupport.clickMenu;
import static com.belvavan.haoyun.TestSupport.clickText;
import static com.belvavan.haoyun.TestSupport.findText;
import static com.belvavan.haoyun.TestSupport.logIn;
import static com.belvavan.haoyun.TestSupport.next;
import static com.belvavan.haoyun.TestSupport.server;
import static com.belvavan.haoyun.TestSupport.type;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static com.belvavan.haoyun.TestSupport.waitForNext;
import static com.belvavan.haoyun.TestSupport.waitForToast;
import static com.belvavan.haoyun.TestSupport.whileServerBusy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.contract.manage.ContractManageActivity;
import com.belvavan.haoyun.business.driver.contract.manage.status.driver_request.DriverRequestFragment;
import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.business.driver.msgbox.MessageBoxActivity;
import com.belvavan.haoyun.business.driver.msgbox.session.leavelist.LeaveListActivity;
import com.belvavan.haoyun.business.driver.msgbox.words.WordsFragment;
import com.belvavan.haoyun.business.driver.supply.online_contact.WareDriverOnlineContactActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue #7: the jobs of a supply's detail screen, opened from the home list as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SupplyJobsTest {
	/**
	 * Null until openDetail runs.
	 */
	private StubServer mServer;
	private DriverHomeActivity mHome;

	/** Logs in and taps the first row of the home supply list: the newest merch, 3 (水果 of shipper 2 李明). */
	private SupplyDetailActivity openDetail() throws Exception {
		mServer = server();
		mHome = logIn(DriverHomeActivity.class);
		// The profile must be complete before the list is read; otherwise the list can be tapped
		// while the screen is still loading.
		waitFor("profile", DriverInstance::hasCompleteInfo);
		ListView list = (ListView) mHome.findViewById(R.id.driver_home_supply_list);
		waitFor("supply list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The row view passed in is built fresh from the adapter and is not attached to the list;
		// only position 0 matters to the click.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return waitForNext(mHome, SupplyDetailActivity.class);
	}

	/** The list of the fragment of this class, once it has rows. */
	private static ListView fragmentList(FragmentActivity activity, Class<?> type, int listId) {
		// A one-slot array, because the polled lambda may only capture effectively final locals
		// but must hand back the list it found.
		ListView[] found = new ListView[1];
		waitFor(type.getSimpleName() + " rows", () -> {
			// All fragments are scanned on every poll, since the fragment or its view may appear
			// only after the first check; when several match, the last one wins.
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null) {
					found[0] = (ListView) f.getView().findViewById(listId);
				}
			}
			return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() > 0;
		});
		return found[0];
	}

	private static View row(ListView list, int position) {
		// Passing no convertView makes the adapter inflate a new, detached row, whether or not the
		// ListView has laid out that position.
		return list.getAdapter().getView(position, null, list);
	}

	private AlertDialog clickForDialog(SupplyDetailActivity detail, int imageId) throws Exception {
		// The dialog shown before the click is kept, so the wait below ignores any earlier dialog
		// and returns only one that is new by reference.
		Object before = ShadowDialog.getLatestDialog();
		whileServerBusy(mServer, () -> detail.findViewById(imageId).performClick());
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static boolean shows(AlertDialog dialog, String text) {
		// Null-safe: a dialog counts only while it is showing and its decor view holds the text
		// somewhere.
		return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void viewSupply() throws Exception {
		SupplyDetailActivity detail = openDetail();
		JsonObject merch = mServer.find("merch", "3");
		// Rows are joined as "label=value|"; the leading spaces belong to the labels as the screen
		// shows them. The two dates come from the stub record, so the test does not depend on the
		// seeded values.
		String expected = "货物名称=水果|      数量=600|      包装=筐装|货物状态=液体|      重量=15|      体积=30|"
				+ "装货地址=广西壮族自治区南宁市|卸货地址=北京市|备注=冷藏运输|装车时间=" + merch.get("loadingDate").getAsString()
				+ "|卸车时间=" + merch.get("getDate").getAsString() + "|期望价格=6200|";
		ListView list = (ListView) detail.findViewById(R.id.driver_supply_detail_list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's first child is the label and its second the value.
			ViewGroup row = (ViewGroup) row(list, i);
			rows.append(((TextView) row.getChildAt(0)).getText()).append('=')
					.append(((TextView) row.getChildAt(1)).getText()).append('|');
		}
		assertEquals(expected, rows.toString());
		// All three action images must be visible and carry a click listener.
		for (int id : new int[] { R.id.driver_supply_call_img, R.id.driver_supply_contract_img,
				R.id.driver_supply_online_contract_img }) {
			ImageView image = (ImageView) detail.findViewById(id);
			assertTrue(image.isShown() && image.hasOnClickListeners());
		}
	}

	@Test
	public void callShipper() throws Exception {
		SupplyDetailActivity detail = openDetail();
		AlertDialog dialog = clickForDialog(detail, R.id.driver_supply_call_img);
		assertTrue(shows(dialog, "13900000002"));
		// Confirming must start an ACTION_CALL intent whose data is the tel: URI of the same
		// number the dialog showed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}

	@Test
	public void messageShipper() throws Exception {
		SupplyDetailActivity detail = openDetail();
		// A plain click, not clickForDialog, because this image opens a chat screen and no dialog.
		detail.findViewById(R.id.driver_supply_online_contract_img).performClick();
		WareDriverOnlineContactActivity chat = next(detail, WareDriverOnlineContactActivity.class);
		assertEquals("李明", ((TextView) chat.findViewById(R.id.ware_driver_online_contract_title)).getText().toString());
		type(chat, R.id.ware_driver_online_contact_edt, "明天上午能到南宁装车");
		clickText(chat, "发送");
		waitForToast("您的信息已发送成功。");
		// A successful send empties the input field.
		assertEquals("", ((TextView) chat.findViewById(R.id.ware_driver_online_contact_edt)).getText().toString());

		// The message box now lists the session with 李明 first (newest words), and it holds the message.
		clickMenu(mHome, "消息盒子");
		MessageBoxActivity box = waitForNext(mHome, MessageBoxActivity.class);
		// Selects the words tab before the fragment list is looked up.
		box.findViewById(R.id.ware_msg_box_indicator_words).performClick();
		ListView sessions = fragmentList(box, WordsFragment.class, R.id.mNewsListView);
		assertNotNull(findText(row(sessions, 0), "李明"));
		// Opening the first session must show the message just sent.
		sessions.performItemClick(row(sessions, 0), 0, 0);
		LeaveListActivity leaves = next(box, LeaveListActivity.class);
		waitFor("the message", () -> findText(leaves.getWindow().getDecorView(), "明天上午能到南宁装车") != null);
	}

	@Test
	public void requestContract() throws Exception {
		SupplyDetailActivity detail = openDetail();
		AlertDialog confirm = clickForDialog(detail, R.id.driver_supply_contract_img);
		assertTrue(shows(confirm, "向货源方发送合同申请"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A second, different dialog confirms the request, and by then the confirm dialog must be
		// closed.
		waitFor("success dialog", () -> shows((AlertDialog) ShadowDialog.getLatestDialog(), "您的合同申请已发送成功"));
		assertTrue(!confirm.isShowing());

		// Contract management's first tab lists the request to 李明 for 水果.
		clickMenu(mHome, "合同管理");
		ContractManageActivity manage = waitForNext(mHome, ContractManageActivity.class);
		ListView requests = fragmentList(manage, DriverRequestFragment.class, R.id.ware_contract_listView);
		// Exactly one request row, so no duplicate was sent.
		assertEquals(1, requests.getAdapter().getCount());
		assertNotNull(findText(row(requests, 0), "发送合同请求给李明"));
		assertNotNull(findText(row(requests, 0), "货物名称：水果"));
	}

	@Test
	public void requestNeedsAVehicleNotUnderContract() throws Exception {
		SupplyDetailActivity detail = openDetail();
		// Kept so that the final assert can prove neither click below opened any dialog.
		Object before = ShadowDialog.getLatestDialog();
		// Status 101 (under contract) is set by the other side of the platform, not by this app.
		synchronized (mServer) {
			mServer.find("vehicles", "1").addProperty("status", "101");
		}
		// With the vehicle under contract, the click yields only a toast and no confirm dialog.
		detail.findViewById(R.id.driver_supply_contract_img).performClick();
		waitForToast("该车辆已经签订合同");
		synchronized (mServer) {
			// Removing every vehicle moves the click on to the next refusal.
			mServer.all("vehicles").clear();
		}
		detail.findViewById(R.id.driver_supply_contract_img).performClick();
		waitForToast("请发布车辆");
		// The same reference as before means both refusals were toast-only.
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusedRequestKeepsTheConfirmDialog() throws Exception {
		SupplyDetailActivity detail = openDetail();
		synchronized (mServer) {
			// A frozen vehicle passes the first click but is refused once the dialog is confirmed.
			mServer.find("vehicles", "1").addProperty("frozen", true);
		}
		AlertDialog confirm = clickForDialog(detail, R.id.driver_supply_contract_img);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("车辆已被冻结，不能申请合同");
		// Any other refusal (here the goods are gone) is a network message.
		synchronized (mServer) {
			mServer.find("vehicles", "1").addProperty("frozen", false);
			mServer.all("merch").remove(mServer.find("merch", "3"));
		}
		// The same dialog is confirmed again, since a refusal leaves it open.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("网络异常，请稍后再试");
		assertTrue(confirm.isShowing());
		assertEquals(confirm, ShadowDialog.getLatestDialog());
		// Neither refused attempt stored a request on the server.
		assertTrue(mServer.all("requests").isEmpty());
	}
}
