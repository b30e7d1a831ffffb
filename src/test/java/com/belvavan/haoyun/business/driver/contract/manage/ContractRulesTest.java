/*
 * Checks the contract lists' paging and messages, the statuses each tab loads, and refused status
 * changes, using ContractJobsTest's helpers and the server it keeps in sServer. pull() sends a
 * touch sequence to the PullToRefreshLayout and waits for its header to report success. loadMore()
 * clicks the list's footer. add() clones a record n times with new ids. serverDown() installs a
 * hook that throws on every request. Tests change server records under the server lock, then drive
 * the screen and check rows, footers, toasts and stored statuses.
 */
package com.belvavan.haoyun.business.driver.contract.manage;

import static com.belvavan.haoyun.TestSupport.clickText;
import static com.belvavan.haoyun.TestSupport.next;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static com.belvavan.haoyun.TestSupport.waitForToast;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.dialog;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.list;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.openManage;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.openRow;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.openUnpaid;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.page;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.rows;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.tab;
import static com.belvavan.haoyun.business.driver.contract.manage.ContractJobsTest.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.contract.ContractComplementActivity;
import com.belvavan.haoyun.business.driver.contract.ContractPayActivity;
import com.belvavan.haoyun.business.driver.contract.manage.status.completed.CompletedFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.driver_request.DriverRequestFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.ActivityPayInfo;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.NoPayFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.payed.PayedFragment;
import com.belvavan.haoyun.business.driver.http.response.bean.contract.DriverContractResponse;
import com.belvavan.haoyun.business.driver.pay.PayActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.view.PullToRefreshLayout;
import com.belvavan.haoyun.stub.StubServer;
import com.belvavan.haoyun.stub.pay.PayService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.TreeSet;

/** The rules and error paths the contract jobs rest on: lists, status filters and changes, refusals. */
@RunWith(RobolectricTestRunner.class)
public class ContractRulesTest {

	/** Pulls the page's list down past the refresh distance and lets go, as a finger would. */
	private static void pull(Fragment page) {
		PullToRefreshLayout layout = (PullToRefreshLayout) page.getView().findViewById(R.id.refresh_view);
		// All four events share one down time; y goes 10, 60, 500 at x 50, a 490-pixel drag
		// released at 500.
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 500 },
				{ MotionEvent.ACTION_UP, 500 } };
		for (int[] m : moves) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		}
		TextView header = (TextView) layout.getChildAt(0);
		// contentEquals is used because the header's text is a CharSequence.
		waitFor("refresh done", () -> "刷新成功".contentEquals(header.getText()));
	}

	private static void loadMore(Fragment page) {
		// the footer "加载更多", the list's last item
		list(page).getAdapter().getView(list(page).getCount() - 1, null, list(page)).performClick();
	}

	/** Adds n records of the kind for the seeded driver, copies of the given one. */
	private static void add(StubServer server, String kind, JsonObject like, int n) {
		synchronized (server) {
			for (int i = 0; i < n; i++) {
				// deepCopy leaves the template untouched; ids are 100 plus the list size, so with
				// 3 records the next is "103".
				JsonObject o = like.deepCopy();
				o.addProperty("id", String.valueOf(100 + server.all(kind).size()));
				server.all(kind).add(o);
			}
		}
	}

	/** Every request's connection drops unanswered: a network error for the app. */
	private static void serverDown() {
		// Left in place for the rest of the test.
		ContractJobsTest.sServer.hook = ex -> {
			throw new IllegalStateException("server down");
		};
	}

	@Test
	public void requestTabRefreshesLoadsMoreAndReportsEmptyEndAndFailure() throws Exception {
		ContractManageActivity manage = openManage();
		DriverRequestFragment page = page(manage, DriverRequestFragment.class);
		// With no requests on the server, the first load reports that there are none.
		waitForToast("暂时没有申请的合同");
		JsonObject request = new JsonObject();
		request.addProperty("driverId", "1");
		request.addProperty("vehId", "1");
		request.addProperty("merchId", "1");
		request.addProperty("status", "0");
		request.addProperty("created", String.valueOf(System.currentTimeMillis()));
		// Eleven requests are a full page of 10 plus one, so the first page shows 10 rows and a
		// footer.
		add(ContractJobsTest.sServer, "requests", request, 11);
		pull(page);
		waitFor("a full page", () -> rows(page) == 10);
		assertEquals(1, list(page).getFooterViewsCount());
		loadMore(page);
		waitFor("the next page", () -> rows(page) == 11);
		assertEquals(0, list(page).getFooterViewsCount()); // a short page is the last
		// Nine more make 20, two full pages, so the third load finds nothing and reports the end.
		add(ContractJobsTest.sServer, "requests", request, 9);
		pull(page);
		waitFor("a full page", () -> rows(page) == 10 && list(page).getFooterViewsCount() == 1);
		loadMore(page);
		waitFor("a second full page", () -> rows(page) == 20);
		loadMore(page);
		waitForToast("没有更多申请的合同");
		assertEquals(0, list(page).getFooterViewsCount());
		// Once requests fail, a refresh reports the network error.
		serverDown();
		pull(page);
		waitForToast("网络异常，请稍后再试");
	}

	@Test
	public void contractTabRefreshesLoadsMoreAndReportsEmptyEndAndFailure() throws Exception {
		ContractManageActivity manage = openManage();
		StubServer server = ContractJobsTest.sServer;
		JsonObject unpaid = server.find("contracts", "1").deepCopy();
		synchronized (server) {
			// Drops every contract with status 0, 1 or 3 (the unpaid tab's statuses), so the tab
			// starts empty.
			server.all("contracts").removeIf(c -> c.get("status").getAsString().matches("[013]"));
		}
		clickText(manage, "未付款");
		NoPayFragment page = page(manage, NoPayFragment.class);
		waitForToast("无满足条件的合同");
		// Eleven copies of contract 1, which was copied before the removal.
		add(server, "contracts", unpaid, 11);
		pull(page);
		waitFor("a full page", () -> rows(page) == 10);
		loadMore(page);
		waitFor("the next page", () -> rows(page) == 11);
		assertEquals(0, list(page).getFooterViewsCount());
		clickText(manage, "已付款");
		tab(manage, "未付款", NoPayFragment.class, 10); // shown again: page 0 replaces the list
		synchronized (server) {
			// Removing the last contract leaves exactly 10, one full page, so the next load finds
			// nothing.
			server.all("contracts").remove(server.all("contracts").size() - 1);
		}
		pull(page);
		waitFor("a full page", () -> rows(page) == 10 && list(page).getFooterViewsCount() == 1);
		loadMore(page);
		waitForToast("没有更多的合同");
		serverDown();
		pull(page);
		waitForToast("网络异常，请稍后再试");
	}

	@Test
	public void eachTabListsItsStatuses() throws Exception {
		ContractManageActivity manage = openManage();
		String[] labels = { "未付款", "已付款", "已完成" };
		Class<?>[] pages = { NoPayFragment.class, PayedFragment.class, CompletedFragment.class };
		// TreeSet orders strings, so "15" sorts before "5" and "127" before "23".
		String[] statuses = { "[0, 1, 3]", "[15, 5, 7]", "[127, 23, 31, 63]" };
		for (int i = 0; i < 3; i++) {
			@SuppressWarnings("unchecked")
			ContractBaseStateFragment page = tab(manage, labels[i], (Class<ContractBaseStateFragment>) pages[i], i == 2 ? 4 : 3);
			TreeSet<String> seen = new TreeSet<String>();
			// Reads the fragment's loaded contracts directly, checking the statuses fetched rather
			// than the rows drawn.
			for (DriverContractResponse c : page.contractRespList) {
				seen.add(c.getStatus());
			}
			assertEquals(statuses[i], seen.toString());
		}
	}

	@Test
	public void refusedChangesLeaveTheContractAndTellTheDriver() throws Exception {
		ContractManageActivity manage = openManage();
		StubServer server = ContractJobsTest.sServer;
		ContractPayActivity pay = openUnpaid(manage, 0);
		synchronized (server) {
			server.find("contracts", "1").addProperty("status", "1"); // confirmed meanwhile elsewhere
		}
		titleRight(pay).performClick();
		dialog("是否确认合同").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("合同状态不是已生成，无法确认合同");
		// The refused confirm leaves the action as 确认.
		assertEquals("确认", titleRight(pay).getText().toString());

		PayedFragment paid = tab(manage, "已付款", PayedFragment.class, 3);
		ContractComplementActivity finish = openRow(manage, paid, 1, ContractComplementActivity.class);
		synchronized (server) {
			// Contract 5 is set back to 5, so the finish is refused; the app reports a network
			// error, stays open, and the status is unchanged.
			server.find("contracts", "5").addProperty("status", "5");
		}
		titleRight(finish).performClick();
		dialog("您是否已收到运费").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("网络异常，请稍后再试");
		assertFalse(finish.isFinishing());
		assertEquals("5", server.find("contracts", "5").get("status").getAsString());
	}

	@Test
	public void contractsWithoutGoodsVehicleOrLoadDateStillOpenAndAnswer() throws Exception {
		ContractManageActivity manage = openManage();
		StubServer server = ContractJobsTest.sServer;
		synchronized (server) {
			// Removes merchId from 2 and 4, vehId from 3, and all three keys from 6.
			server.find("contracts", "2").remove("merchId");
			server.find("contracts", "3").remove("vehId");
			server.find("contracts", "4").remove("merchId");
			// the goods' own date: loaded in four days
			server.find("contracts", "5").add("loadingDate", server.find("merch", "5").get("loadingDate"));
			for (String key : new String[] { "vehId", "merchId", "loadingDate" }) {
				server.find("contracts", "6").remove(key);
			}
		}
		NoPayFragment unpaid = tab(manage, "未付款", NoPayFragment.class, 3);
		openRow(manage, unpaid, 2, ContractPayActivity.class); // no vehicle: no progress dialog left up
		// Idles the looper so a progress dialog can close before the check.
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ContractPayActivity noGoods = openRow(manage, unpaid, 1, ContractPayActivity.class);
		titleRight(noGoods).performClick();
		ActivityPayInfo info = next(noGoods, ActivityPayInfo.class);
		titleRight(info).performClick();
		PayActivity pay = next(info, PayActivity.class);
		String before = PayService.getLastOrderForTest();
		pay.findViewById(R.id.ware_pay_btn_pay).performClick();
		waitFor("the order", () -> PayService.getLastOrderForTest() != before);
		// Without goods the order's subject is empty.
		assertTrue(PayService.getLastOrderForTest().startsWith("subject=\"\""));

		PayedFragment paid = tab(manage, "已付款", PayedFragment.class, 3);
		titleRight(openRow(manage, paid, 0, ContractComplementActivity.class)).performClick();
		// The reminder dialog still opens, with no phone number after the prompt.
		dialog("请提示托运方支付，电话：\n");
		titleRight(openRow(manage, paid, 1, ContractComplementActivity.class)).performClick();
		dialog("您是否已收到运费").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Contract 5's loading date is four days ahead, so finishing now is refused and the status
		// stays 7.
		waitForToast("完结时间小于装货时间");
		assertEquals("7", server.find("contracts", "5").get("status").getAsString());
		// Row 2 has no vehicle, goods or loading date, yet it still opens and finishes.
		ContractComplementActivity bare = openRow(manage, paid, 2, ContractComplementActivity.class);
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		titleRight(bare).performClick();
		dialog("您是否已收到运费").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("完结合同成功");
	}
}
