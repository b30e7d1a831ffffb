/*
 * Drives the driver's contract management screens: the request, unpaid, paid and completed tabs,
 * and the detail, confirm, pay and finish screens they open. openManage() starts a server, logs
 * in, waits for the driver profile and opens the manager from the side menu. It also stores the
 * server in sServer, which these tests and ContractRulesTest read to check or change records.
 * tab() clicks a tab and waits for an exact row count, not counting footers. openRow() clicks a
 * laid-out row and returns the started activity. titleRight() and dialog() reach the title bar
 * action and the latest dialog, which are how each job is confirmed.
 */
package com.belvavan.haoyun.business.driver.contract.manage;

import static com.belvavan.haoyun.TestSupport.clickMenu;
import static com.belvavan.haoyun.TestSupport.clickText;
import static com.belvavan.haoyun.TestSupport.findText;
import static com.belvavan.haoyun.TestSupport.logIn;
import static com.belvavan.haoyun.TestSupport.next;
import static com.belvavan.haoyun.TestSupport.server;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static com.belvavan.haoyun.TestSupport.waitForNext;
import static com.belvavan.haoyun.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.contract.ContractComplementActivity;
import com.belvavan.haoyun.business.driver.contract.ContractPayActivity;
import com.belvavan.haoyun.business.driver.contract.impl.DriverRequestContractImpl;
import com.belvavan.haoyun.business.driver.contract.manage.status.adapter.ContractStateItem;
import com.belvavan.haoyun.business.driver.contract.manage.status.completed.CompletedFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.driver_request.DriverRequestDetailActivity;
import com.belvavan.haoyun.business.driver.contract.manage.status.driver_request.DriverRequestFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.ActivityPayInfo;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.NoPayFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.payed.PayedFragment;
import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.pay.PayActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.model.KeyValue;
import com.belvavan.haoyun.stub.StubServer;
import com.belvavan.haoyun.stub.pay.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The contract jobs (side menu "合同管理"), walked from the screen the menu opens after logging in. */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {
	/**
	 * Replaced by every openManage() call, so a test reads the server of its own openManage(), not
	 * one from an earlier test.
	 */
	static StubServer sServer;

	/** Logs in and opens contract management from the side menu. */
	static ContractManageActivity openManage() throws Exception {
		sServer = server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		// The menu is opened only once DriverInstance reports a complete profile.
		waitFor("the driver's profile", DriverInstance::hasCompleteInfo);
		clickMenu(home, "合同管理");
		return waitForNext(home, ContractManageActivity.class);
	}

	static <F extends Fragment> F page(ContractManageActivity manage, Class<F> cls) {
		// Returns the first fragment of that class; the tab's fragment must already be added to
		// the manager, or the AssertionError is thrown.
		for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.ware_contract_listView);
	}

	static int rows(Fragment page) {
		ListView l = list(page);
		// Footers count in getCount, so 10 data rows plus a load-more footer report 11, and
		// subtracting gives 10.
		return l.getCount() - l.getFooterViewsCount();
	}

	/** Shows the tab and waits for its rows. */
	static <F extends Fragment> F tab(ContractManageActivity manage, String label, Class<F> cls, int rows) {
		clickText(manage, label);
		F page = page(manage, cls);
		// Polls for an exact count, so a tab holding more or fewer rows never satisfies the wait.
		waitFor(label + " rows", () -> rows(page) == rows);
		return page;
	}

	static <T extends Activity> T openRow(ContractManageActivity manage, Fragment page, int position, Class<T> cls) {
		ListView l = list(page);
		// getChildAt needs position to be among the laid-out children; the id comes from the
		// adapter.
		l.performItemClick(l.getChildAt(position), position, l.getItemIdAtPosition(position));
		return next(manage, cls);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static TextView titleRight(Activity a) {
		// the last view of the title bar, the first row of the screen (CommonBaseActivity)
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		ViewGroup bar = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		return (TextView) bar.getChildAt(bar.getChildCount() - 1);
	}

	/** The latest dialog, which shows this text. */
	static AlertDialog dialog(String text) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Fails if the latest dialog is already dismissed, so it must be called right after the
		// click that opens it.
		assertTrue(d.isShowing());
		assertTrue(findText(d.getWindow().getDecorView(), text) != null);
		return d;
	}

	static ContractPayActivity openUnpaid(ContractManageActivity manage, int position) {
		// Always expects the three seeded unpaid rows before opening one.
		NoPayFragment page = tab(manage, "未付款", NoPayFragment.class, 3);
		ContractPayActivity pay = openRow(manage, page, position, ContractPayActivity.class);
		// Both party texts fill in after the screen opens; reading them earlier could see empty
		// text.
		waitFor("both parties", () -> text(pay, R.id.wareInfo).length() > 0 && text(pay, R.id.driverInfo).length() > 0);
		return pay;
	}

	@Test
	public void followMyContractRequests() throws Exception {
		ContractManageActivity manage = openManage();
		// The driver starts with no requests, which the request tab reports by toast.
		waitForToast("暂时没有申请的合同");
		// the driver asks for a contract on merch 2 (as from a supply's detail): POST request/
		boolean[] sent = new boolean[1];
		// onFail does nothing, so a failed request shows only as the wait below timing out.
		new DriverRequestContractImpl().request("1", "2", new IBusinessCallback() {
			public void onSuccess(String result) {
				sent[0] = true;
			}

			public void onFail(int errorCode, String error) {
			}
		});
		waitFor("request sent", () -> sent[0]);
		clickText(manage, "已付款"); // and back: the tab loads again when shown
		DriverRequestFragment page = tab(manage, "合同申请", DriverRequestFragment.class, 1);
		DriverRequestDetailActivity detail = openRow(manage, page, 0, DriverRequestDetailActivity.class);
		ListView kv = (ListView) detail.findViewById(R.id.driver_request_detail_list);
		// The first seven rows of the detail list are compared by value in adapter order.
		String[] expected = { "王建军", "李明", "家具", "8", "35", "广东省佛山市", "湖北省武汉市" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((KeyValue) kv.getAdapter().getItem(i)).getValue());
		}
		// Row 7's loading date is read from the server's merch record, not written out here.
		assertEquals(sServer.find("merch", "2").get("loadingDate").getAsString(),
				((KeyValue) kv.getAdapter().getItem(7)).getValue());
	}

	@Test
	public void viewAnUnpaidContract() throws Exception {
		ContractManageActivity manage = openManage();
		NoPayFragment page = tab(manage, "未付款", NoPayFragment.class, 3);
		// Row 2 is a contract the shipper has paid and the driver has not.
		ContractStateItem supplyPaid = (ContractStateItem) list(page).getAdapter().getItem(2);
		assertEquals("未支付/已支付", supplyPaid.getDriverStatus() + "/" + supplyPaid.getSupplyStatus());
		ContractPayActivity pay = openUnpaid(manage, 0);
		// Only the first ten characters, the date part of the loading date, appear in the goods
		// text.
		String load = sServer.find("contracts", "1").get("loadingDate").getAsString().substring(0, 10);
		String goods = text(pay, R.id.supplyInfo);
		// startsWith and endsWith check the opening lines and the freight and deposit lines,
		// leaving the lines between unchecked.
		assertTrue(goods, goods.startsWith("货物名称：钢材\n数量：20\n包装：捆装\n毛重：30吨\n体积：12立方米\n装车时间：" + load));
		assertTrue(goods, goods.endsWith("\n运输费：4500元\n权益保证金额：450元"));
		assertEquals("合同编号：HT000001", text(pay, R.id.ContactID_content));
		assertEquals("甲方：张建国\n身份证号：440106197803152318\n手机号：13900000001", text(pay, R.id.wareInfo));
		assertEquals("乙方：王建军\n身份证号：440106198205121234\n车牌号：粤A12345\n驾驶证号：440106198205121234\n手机号：13800000000",
				text(pay, R.id.driverInfo));
		assertTrue(text(pay, R.id.contractProvision).startsWith("运输合同条款\n第一条 "));
		// An unconfirmed contract's title action reads 确认.
		assertEquals("确认", titleRight(pay).getText().toString());
	}

	@Test
	public void confirmAContract() throws Exception {
		ContractManageActivity manage = openManage();
		ContractPayActivity pay = openUnpaid(manage, 0);
		// Confirming sets the stored status to "1" and relabels the action 支付, which then opens
		// the pay-info screen.
		titleRight(pay).performClick();
		dialog("是否确认合同").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("确认合同成功");
		assertEquals("支付", titleRight(pay).getText().toString());
		assertEquals("1", sServer.find("contracts", "1").get("status").getAsString());
		titleRight(pay).performClick();
		next(pay, ActivityPayInfo.class);
	}

	@Test
	public void payTheDeposit() throws Exception {
		ContractManageActivity manage = openManage();
		// Row 1 is already confirmed, so its action reads 支付 at once.
		ContractPayActivity contract = openUnpaid(manage, 1);
		assertEquals("支付", titleRight(contract).getText().toString());
		titleRight(contract).performClick();
		ActivityPayInfo info = next(contract, ActivityPayInfo.class);
		titleRight(info).performClick();
		PayActivity pay = next(info, PayActivity.class);
		assertEquals("甲方: 李明, 8吨，45方", text(pay, R.id.ware_pay_detail_txt));
		assertEquals("￥380", text(pay, R.id.ware_pay_amount));
		Button button = (Button) pay.findViewById(R.id.ware_pay_btn_pay);
		// unpaid (the payment service's answer by default): nothing changes
		String before = PayService.getLastOrderForTest();
		button.performClick();
		waitFor("the order", () -> PayService.getLastOrderForTest() != before);
		// Runs two seconds of main-looper work so any delayed reaction to the unpaid answer
		// happens before the checks that nothing closed.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(button.isEnabled() && !pay.isFinishing() && !manage.isFinishing());
		// The unpaid attempt leaves contract 2 at status "1".
		assertEquals("1", sServer.find("contracts", "2").get("status").getAsString());
		// paid
		PayService.setPaidForTest(true);
		try {
			button.performClick();
			// The pay button is disabled once payment succeeds.
			waitFor("paid", () -> !button.isEnabled());
		} finally {
			PayService.setPaidForTest(false);
		}
		String order = PayService.getLastOrderForTest();
		// The order carries the goods name as subject, fee 380 matching the ￥380 shown, and
		// contractId 2 with payerId "1".
		assertTrue(order, order.contains("subject=\"家具\"") && order.contains("total_fee=\"380\"")
				&& order.contains("\"contractId\":2") && order.contains("\"payerId\":\"1\""));
		// After another second every screen in the chain has finished and a fresh
		// ContractManageActivity has been started.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(pay.isFinishing() && info.isFinishing() && contract.isFinishing() && manage.isFinishing());
		next(pay, ContractManageActivity.class);
	}

	@Test
	public void remindTheShipperOrFinishAPaidContract() throws Exception {
		ContractManageActivity manage = openManage();
		PayedFragment page = tab(manage, "已付款", PayedFragment.class, 3);
		// status 5: the shipper has not paid; the driver may call to remind them
		ContractComplementActivity remind = openRow(manage, page, 0, ContractComplementActivity.class);
		assertEquals("完结", titleRight(remind).getText().toString());
		titleRight(remind).performClick();
		// The dialog shows the shipper's phone; confirming it starts an ACTION_CALL to that
		// number.
		dialog("请提示托运方支付，电话：\n13900000001").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = shadowOf(remind).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
		// status 7: both paid; the driver finishes it once the freight is received
		ContractComplementActivity finish = openRow(manage, page, 1, ContractComplementActivity.class);
		// The party info must load before the finish action is pressed.
		waitFor("parties", () -> text(finish, R.id.driverInfo).length() > 0);
		titleRight(finish).performClick();
		dialog("您是否已收到运费").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("完结合同成功");
		assertTrue(finish.isFinishing());
		// Finishing moves contract 5 from status 7 to 23, so the completed tab grows from the
		// seeded 4 rows to 5, with this one first.
		assertEquals("23", sServer.find("contracts", "5").get("status").getAsString());
		CompletedFragment done = tab(manage, "已完成", CompletedFragment.class, 5);
		ContractStateItem first = (ContractStateItem) list(done).getAdapter().getItem(0);
		// The newest completed row: the driver has finished and the shipper has not.
		assertEquals("电子产品 已完结/未完结", first.getMerchName() + " " + first.getDriverStatus() + "/" + first.getSupplyStatus());
	}

	@Test
	public void viewCompletedContracts() throws Exception {
		ContractManageActivity manage = openManage();
		CompletedFragment page = tab(manage, "已完成", CompletedFragment.class, 4);
		// rows newest first: contracts 7-10 in statuses 23, 31, 63, 127
		String[] titles = { "联系托运方", "已完结", "完结", "完结" };
		// Per row: the prompt shows only for statuses 31 and 63, and the flag only for 127.
		int[] prompt = { View.GONE, View.VISIBLE, View.VISIBLE, View.GONE };
		int[] flag = { View.GONE, View.GONE, View.GONE, View.VISIBLE };
		for (int i = 0; i < 4; i++) {
			ContractStateItem row = (ContractStateItem) list(page).getAdapter().getItem(i);
			// Only the status-23 row still waits on the shipper.
			assertEquals(i == 0 ? "已完结/未完结" : "已完结/已完结", row.getDriverStatus() + "/" + row.getSupplyStatus());
			ContractComplementActivity c = openRow(manage, page, i, ContractComplementActivity.class);
			assertEquals(titles[i], titleRight(c).getText().toString());
			assertEquals(prompt[i], c.findViewById(R.id.contractPromptInfo).getVisibility());
			assertEquals(flag[i], c.findViewById(R.id.complementFlag).getVisibility());
			if (i == 2) {
				assertEquals("您的保证金将在两个工作日内退还到您的账户，请注意查收", text(c, R.id.contractPromptInfo));
			}
			// On completed contracts the title action starts no activity, whatever its label.
			titleRight(c).performClick();
			assertNull(shadowOf(c).getNextStartedActivity());
		}
	}
}
