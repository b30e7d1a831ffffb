/*
 * Follows the driver info screen from home. The first test opens it through the info gate, fills
 * the missing company name and an issue date picked in its date dialog, and saves to the
 * StubServer and DriverInstance. The second walks the save-time checks in order, each named by the
 * toast it shows. The helpers read an edit field's text, tap the club tab by its label, and save
 * by tapping confirm after clearing old toasts.
 */
package com.belvavan.haoyun.business.driver.info;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.business.driver.home.view.DriverClubView;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	private static DriverInfoActivity openInfo(DriverHomeActivity home) {
		DriverInfoActivity info = next(home, DriverInfoActivity.class);
		// The screen counts as loaded only once the name field holds the seeded driver's name,
		// since the profile fills in after the screen opens.
		waitFor("profile loaded", () -> text(info, R.id.driver_info_name_edt_txt).equals("王建军"));
		return info;
	}

	/**
	 * The tab's label is found by text, and its parent is the container that takes the click.
	 */
	private static void clubTab(DriverHomeActivity home) {
		((View) findText(home.getWindow().getDecorView(), "司机俱乐部").getParent()).performClick();
	}

	private static String text(DriverInfoActivity info, int id) {
		return ((EditText) info.findViewById(id)).getText().toString();
	}

	private static void save(DriverInfoActivity info, String toast) {
		// Clearing toasts first means the wait can only match a toast shown by this save.
		ShadowToast.reset();
		clickText(info, "确定");
		waitForToast(toast);
	}

	@Test
	public void completingTheProfileOpensTheGate() throws Exception {
		StubServer server = server();
		synchronized (server) {
			server.find("drivers", "1").remove("companyName");
		}
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		View club = findText(home.getWindow().getDecorView(), "会员信息");
		// Climbs from a club tile's label up to its DriverClubView, which is kept to check it is
		// shown at the end.
		while (!(club instanceof DriverClubView)) {
			club = (View) club.getParent();
		}
		clubTab(home);
		// With companyName missing, the club tab shows the gate dialog, and its positive button
		// opens the info screen.
		AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(findText(gate.getWindow().getDecorView(), "请完善您的个人信息"));
		gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DriverInfoActivity info = openInfo(home);
		assertEquals("13800000000", text(info, R.id.driver_info_phone_edt_txt));
		assertEquals("B1", ((Spinner) info.findViewById(R.id.driver_info_cardtype_edt_txt)).getSelectedItem());
		assertEquals("个体", ((Spinner) info.findViewById(R.id.driver_info_drive_runtype_edt_txt)).getSelectedItem());
		assertEquals("1982-05-12", text(info, R.id.driver_info_drive_birth_edt_txt));
		// The removed company name shows as empty, so the first save fails the required-field
		// check.
		assertEquals("", text(info, R.id.driver_info_drive_comname_edt_txt));
		save(info, "请完善司机信息");

		// issue date through its picker: the driving years follow
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The issue field opens its picker on a touch-up rather than on a click.
		info.findViewById(R.id.driver_info_drive_issue_edt_txt)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Picker months are zero-based: 2 is March, shown as "-3-5" with no padding but stored as
		// "03-05 00:00:00". An issue date three years back gives 3 driving years.
		picker.updateDate(year - 3, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals((year - 3) + "-3-5", text(info, R.id.driver_info_drive_issue_edt_txt));
		assertEquals("3", text(info, R.id.driver_info_driveyear_edt_txt));
		((Spinner) info.findViewById(R.id.driver_info_drive_runtype_edt_txt)).setSelection(1);
		type(info, R.id.driver_info_drive_comname_edt_txt, "顺风运输公司");
		save(info, "您已保存成功");
		assertTrue(info.isFinishing());

		JsonObject stored = server.find("drivers", "1");
		assertEquals("顺风运输公司", stored.get("companyName").getAsString());
		assertEquals(String.format("%d-03-05 00:00:00", year - 3), stored.get("issueDate").getAsString());
		assertEquals(2, stored.get("manageType").getAsInt());
		// allowable holds the driving years worked out from the issue date.
		assertEquals(3, stored.get("allowable").getAsInt());
		assertTrue(DriverInstance.hasCompleteInfo());
		assertEquals("顺风运输公司", DriverInstance.getInstance().getCompanyName());
		assertEquals("123456789", DriverInstance.getInstance().getQq()); // what this screen does not edit stays
		clubTab(home);
		// Now that the gate is open, the club tab shows the club view.
		assertTrue(club.isShown());
	}

	@Test
	public void profileChecksRunInOrder() throws Exception {
		StubServer server = server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		clickMenu(home, "完善个人信息");
		DriverInfoActivity info = openInfo(home);
		Calendar c = Calendar.getInstance();
		// The month is made 1-based to match the field's year-month-day text; the same date a year
		// ahead or behind makes the future and past values.
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
		String nextYear = (y + 1) + "-" + m + "-" + d, lastYear = (y - 1) + "-" + m + "-" + d;

		// The checks fire in order: required fields, birth date, issue date, valid date, driving
		// years against the issue date, licence format, and last the server's driver lookup.
		type(info, R.id.driver_info_drive_comaddr_edt_txt, "");
		save(info, "请完善司机信息");
		type(info, R.id.driver_info_drive_comaddr_edt_txt, "广州");
		type(info, R.id.driver_info_drive_birth_edt_txt, nextYear);
		save(info, "生日无效，请重新选择");
		type(info, R.id.driver_info_drive_birth_edt_txt, "1982-5-12");
		type(info, R.id.driver_info_drive_issue_edt_txt, nextYear);
		save(info, "发证日期无效，请重新选择");
		type(info, R.id.driver_info_drive_issue_edt_txt, lastYear);
		type(info, R.id.driver_info_drive_valid_edt_txt, lastYear);
		save(info, "检验有效日期无效，请重新选择");
		type(info, R.id.driver_info_drive_birth_edt_txt, ""); // optional, and the other dates are still checked
		save(info, "检验有效日期无效，请重新选择");
		type(info, R.id.driver_info_drive_valid_edt_txt, nextYear);
		// Eleven driving years do not fit an issue date one year back, and this is reported as an
		// invalid issue date.
		type(info, R.id.driver_info_driveyear_edt_txt, "11");
		save(info, "发证日期无效，请重新选择");
		type(info, R.id.driver_info_driveyear_edt_txt, "1");
		type(info, R.id.driver_info_drive_card_no_edt_txt, "44010619820512123A");
		save(info, "驾驶证号格式错误，请重新输入");
		// The rejected number never reaches the server, so the stored licence is still the seeded
		// one.
		assertEquals("440106198205121234", server.find("drivers", "1").get("drivingLicense").getAsString());
		// A lowercase x as the last character passes the format check.
		type(info, R.id.driver_info_drive_card_no_edt_txt, "44010619820512123x");
		JsonObject driver = server.find("drivers", "1");
		synchronized (server) {
			// Without the driver record the save fails with the not-found toast and the screen
			// stays open; putting the record back lets the same save succeed.
			server.all("drivers").remove(driver);
		}
		save(info, "司机信息不存在，请核对");
		assertFalse(info.isFinishing());
		synchronized (server) {
			server.all("drivers").add(driver);
		}
		save(info, "您已保存成功");
		// The number typed into the licence field is stored as identifyNum.
		assertEquals("44010619820512123x", server.find("drivers", "1").get("identifyNum").getAsString());
	}
}
