/*
 * Opens, in a single test, activities and dialogs that nothing else starts, and checks that each
 * one shows an expected text. open first looks up the activity in the manifest and then builds it
 * through its full lifecycle; shown takes the most recent dialog and searches its window. The
 * contract activity is also the Context for all three dialogs.
 */
package com.belvavan.haoyun.business.driver;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.belvavan.haoyun.business.driver.contract.ContractActivity;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.payConfirmDialog;
import com.belvavan.haoyun.business.driver.discount.voucher.DriverDiscountVoncherActivity;
import com.belvavan.haoyun.business.driver.home.supply.SearchDialog;
import com.belvavan.haoyun.business.driver.info.DriverVehicleManagementActivity;
import com.belvavan.haoyun.business.driver.login.ForgetPwdDialog;
import com.belvavan.haoyun.business.driver.online_contact.WareDriverOnlineContactActivity;
import com.belvavan.haoyun.business.driver.pay.PayActivity;
import com.belvavan.haoyun.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Screens and dialogs that nothing in the code starts: declared, and they open when started or shown directly. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

	/**
	 * Returns the built activity so the caller can click in it or use it as a Context.
	 */
	private static <T extends Activity> T open(Class<T> screen, String shown) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0); // throws if undeclared (check before building, which registers it)
		T a = Robolectric.buildActivity(screen).setup().get();
		assertNotNull(screen.getSimpleName(), findText(a.getWindow().getDecorView(), shown));
		return a;
	}

	/**
	 * Relies on the dialog just shown being the latest one ShadowDialog recorded; the cast fails
	 * if that dialog is not an AlertDialog.
	 */
	private static AlertDialog shown(String text) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNotNull(text, findText(d.getWindow().getDecorView(), text));
		return d;
	}

	@Test
	public void unreachedScreensOpen() throws Exception {
		ContractActivity contract = open(ContractActivity.class, "this is contract");
		clickText(contract, "支付");
		// Clicking pay only records the intent, and getNextStartedActivity takes it off the queue.
		assertEquals(PayActivity.class.getName(), shadowOf(contract).getNextStartedActivity().getComponent().getClassName());
		ListView vouchers = (ListView) open(DriverDiscountVoncherActivity.class, "好运168平台")
				.findViewById(R.id.ware_owner_discount_voncher_list);
		// The voucher list's adapter holds exactly four entries.
		assertEquals(4, vouchers.getCount());
		open(DriverVehicleManagementActivity.class, "车辆管理");
		WareDriverOnlineContactActivity chat = open(WareDriverOnlineContactActivity.class, "张三");
		clickText(chat, "发送");
		// Sending finishes the chat activity.
		assertTrue(chat.isFinishing());

		new SearchDialog(contract).show();
		// The negative button closes the search dialog; getLatestDialog still returns that dialog,
		// now no longer showing.
		shown("确定").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		new ForgetPwdDialog(contract).show();
		// Only checks that the dialog shows this text; none of its buttons is pressed.
		shown("获取验证码");
		new payConfirmDialog(contract).show();
		shown("是否确认支付合同");
	}
}
