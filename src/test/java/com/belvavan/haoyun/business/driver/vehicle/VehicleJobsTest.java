/*
 * Tests publishing a vehicle from the home status tab and viewing and editing it, and offers
 * public static helpers that walk those screens. The helpers find the home frame, open the status
 * tab and its popup, poll for list rows after forcing layout, read label/value rows, fill picker
 * and date fields, and re-resume a screen. confirm() resets toasts, taps the confirm button and
 * asserts that the next toast contains the expected text. The forms are validated one message at a
 * time, so each confirm mends one field and reveals the next check, which also pins the order of
 * the checks.
 */
package com.belvavan.haoyun.business.driver.vehicle;

import static com.belvavan.haoyun.TestSupport.clickText;
import static com.belvavan.haoyun.TestSupport.findText;
import static com.belvavan.haoyun.TestSupport.logIn;
import static com.belvavan.haoyun.TestSupport.next;
import static com.belvavan.haoyun.TestSupport.server;
import static com.belvavan.haoyun.TestSupport.type;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static com.belvavan.haoyun.TestSupport.waitForToast;
import static com.belvavan.haoyun.TestSupport.whileServerBusy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.home.mystatus.VehicleDetailActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.model.KeyValue;
import com.belvavan.haoyun.common.view.BaseView;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {

	@Test
	public void publishAVehicleFromTheStatusTab() throws Exception {
		StubServer server = server();
		synchronized (server) { // the seeded vehicle goes to another driver: its plate stays taken
			server.find("vehicles", "1").addProperty("driverId", "2");
		}
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		// With a null screen the helper returns null, so the form can be fetched below inside
		// whileServerBusy.
		popup(home, "发布车辆", null);
		// the form opens while the server is slow, and fills in once it answers
		DriverNewVehicleActivity form = whileServerBusy(server, () -> next(home, DriverNewVehicleActivity.class));
		// Right after opening, the owner field is still empty; it fills only once the server
		// answers.
		assertEquals("", text(form, R.id.driver_new_vehicle_ownner_edt_txt));
		waitFor("the owner", () -> "王建军".equals(text(form, R.id.driver_new_vehicle_ownner_edt_txt)));
		// Touching the city field before any province is picked must be refused with a toast.
		touch(form.findViewById(R.id.driver_new_vehicle_source_city_edt_txt));
		waitForToast("请先选择出发省份");
		confirm(form, "车辆信息不完整");

		// a form with one fault per check; each is mended in turn and the next check speaks
		Object[][] fields = { { R.id.driver_vehical_weight_edt_txt, "10" }, { R.id.driver_vehical_volume_edt_txt, "40" },
				{ R.id.driver_new_vehicle_address_edt_txt, "广州.白云" }, { R.id.driver_new_vehicle_no_edt_txt, "LGAX2A137D1" },
				{ R.id.driver_new_vehicle_engine_no_edt_txt, "EN2014" }, { R.id.driver_new_vehicle_brand_edt_txt, "东风!" },
				{ R.id.driver_new_vehicle_businessinsuranceno_edt_txt, "SY2015" }, { R.id.driver_new_vehicle_payinsuranceno_edt_txt, "JQ-2015" },
				{ R.id.driver_vehical_maxload_edt_txt, "8" }, { R.id.driver_new_vehicle_price_edt_txt, "3.5" },
				{ R.id.driver_new_vehicle_license_edt_txt, "粤b54321" } };
		// Several values are deliberately wrong: max load 8 is below weight 10, price "3.5", the
		// "." in the address, the "!" in the brand, the lowercase plate letter and the "-" in the
		// compulsory insurance number. The confirms below fix them one at a time.
		for (Object[] f : fields) {
			type(form, (Integer) f[0], (String) f[1]);
		}
		pick(form.findViewById(R.id.driver_new_vehicle_source_edt_txt), "广东");
		pick(form.findViewById(R.id.driver_new_vehicle_source_city_edt_txt), "深圳");
		pick(form.findViewById(R.id.driver_new_vehicle_destination_edt_txt), "北京");
		pick(form.findViewById(R.id.driver_new_vehicle_destination_city_edt_txt), "海淀");
		// Offset 0 sets the inspection date to today, which is later reported as invalid.
		date(form.findViewById(R.id.driver_new_vehicle_carvaliddate_edt_txt), 0);
		confirm(form, "最大负载不能小于可载重量");
		confirm(form, "价格请填写数字", R.id.driver_vehical_maxload_edt_txt, "12");
		confirm(form, "车辆地址不允许输入特殊符号", R.id.driver_new_vehicle_price_edt_txt, "350");
		confirm(form, "车辆品牌不允许输入特殊符号", R.id.driver_new_vehicle_address_edt_txt, "广州白云");
		confirm(form, "车辆牌照格式错误", R.id.driver_new_vehicle_brand_edt_txt, "东风");
		confirm(form, "交强险号不允许输入特殊符号", R.id.driver_new_vehicle_license_edt_txt, "粤A12345");
		confirm(form, "检验有效日期无效，请重新选择", R.id.driver_new_vehicle_payinsuranceno_edt_txt, "JQ2015"); // with no issue date too
		// An issue date one year ahead is refused; one year back then passes, but today's
		// inspection date is still refused until it is moved a year ahead.
		date(form.findViewById(R.id.driver_new_vehicle_driveringdate_edt_txt), 1);
		confirm(form, "发证日期无效，请重新选择");
		date(form.findViewById(R.id.driver_new_vehicle_driveringdate_edt_txt), -1);
		confirm(form, "检验有效日期无效，请重新选择");
		date(form.findViewById(R.id.driver_new_vehicle_carvaliddate_edt_txt), 1);
		// Every field is now valid, and the server refuses the plate because the seeded vehicle
		// holds it.
		confirm(form, "该车牌已注册");
		assertFalse(form.isFinishing());
		confirm(form, "您已发布成功！", R.id.driver_new_vehicle_license_edt_txt, "粤B54321");
		assertTrue(form.isFinishing());
		// The new record gets id "2"; the picked bare names are stored as "<province>省-<city>" or
		// "<province>市-<city>".
		JsonObject v = server.find("vehicles", "2");
		assertEquals("1", v.get("driverId").getAsString());
		assertEquals("广东省-深圳", v.get("sourceAddr").getAsString());
		assertEquals("北京市-海淀", v.get("destinationAddr").getAsString());

		resume(home); // back on home, the status tab lists it
		assertNotNull(statusRow(home, "车牌：粤B54321"));
	}

	@Test
	public void viewAndEditMyVehicle() throws Exception {
		StubServer server = server();
		synchronized (server) { // published without the optional issue date
			server.find("vehicles", "1").addProperty("drivingLicenseDate", "");
		}
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		statusTab(home);
		View row = statusRow(home, "车牌：粤A12345");
		ListView list = (ListView) home.findViewById(R.id.driver_home_status_list);
		// Only the row view matters to the click; the position and id are passed as 0.
		list.performItemClick(row, 0, 0);
		VehicleDetailActivity detail = next(home, VehicleDetailActivity.class);
		Map<String, String> rows = rows(detail);
		assertEquals("粤A12345", rows.get("车牌号码"));
		assertEquals("广东省-广州", rows.get("出发地"));

		clickText(detail, "修改");
		DriverEditVehicleActivity edit = next(detail, DriverEditVehicleActivity.class);
		assertEquals("10", text(edit, R.id.driver_vehical_weight_edt_txt));
		// The plate cannot be edited.
		assertFalse(edit.findViewById(R.id.driver_new_vehicle_license_edt_txt).isEnabled());
		assertEquals("广东省", text(edit, R.id.driver_new_vehicle_source_edt_txt)); // province and city apart
		assertEquals("广州", text(edit, R.id.driver_new_vehicle_source_city_edt_txt));
		pick(edit.findViewById(R.id.driver_new_vehicle_destination_edt_txt), "湖北");
		confirm(edit, "车辆信息不完整"); // a picked province goes only with its city
		pick(edit.findViewById(R.id.driver_new_vehicle_destination_city_edt_txt), "武汉");
		// Volume given as Chinese numerals fails the digit check.
		confirm(edit, "可载体积请填写数字", R.id.driver_vehical_volume_edt_txt, "四十");
		date(edit.findViewById(R.id.driver_new_vehicle_carvaliddate_edt_txt), -1);
		// Setting volume 45 fixes the previous fault and shows that an inspection date a year back
		// is refused.
		confirm(edit, "检验有效日期无效，请重新选择", R.id.driver_vehical_volume_edt_txt, "45");
		date(edit.findViewById(R.id.driver_new_vehicle_carvaliddate_edt_txt), 1);
		confirm(edit, "修改车辆成功");
		assertTrue(edit.isFinishing());
		// The edit saved the new destination in the same "<province>省-<city>" form.
		assertEquals("湖北省-武汉", server.find("vehicles", "1").get("destinationAddr").getAsString());

		resume(detail);
		// The detail screen reloads after resume, and the result arrives asynchronously, so the
		// new volume is polled for before the rows are read.
		waitFor("the new volume", () -> "45方".equals(rows(detail).get("可载体积")));
		rows = rows(detail);
		assertEquals("45方", rows.get("可载体积"));
		assertEquals("湖北省-武汉", rows.get("目的地"));
		assertEquals("广东省-广州", rows.get("出发地"));
	}

	// ---------------------------------------------------------------- walking the screens

	public static BaseView statusTab(DriverHomeActivity home) {
		// The first BaseView found depth-first in the window; its left bottom container is clicked
		// to show the status tab.
		BaseView frame = frame(home.getWindow().getDecorView());
		frame.getmLeftBottomContainer().performClick();
		return frame;
	}

	/** Shows the status tab and picks an item of the title's popup. */
	public static <T extends Activity> T popup(DriverHomeActivity home, String item, Class<T> screen) {
		// Every popup item whose title matches is invoked through the shadow's listener, without a
		// real menu click.
		statusTab(home).getmRightTitleImg().performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < menu.getMenu().size(); i++) {
			if (item.equals(menu.getMenu().getItem(i).getTitle().toString())) {
				shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
			}
		}
		return screen == null ? null : next(home, screen);
	}

	public static BaseView frame(View v) {
		// Descends only into ViewGroups that are not BaseView, so a BaseView's own children are
		// never searched; the first match in depth-first order wins, and a view that is neither
		// gives null.
		for (int i = 0; v instanceof ViewGroup && !(v instanceof BaseView) && i < ((ViewGroup) v).getChildCount(); i++) {
			BaseView found = frame(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return v instanceof BaseView ? (BaseView) v : null;
	}

	/** The status tab's row showing this text, once the tab has loaded. */
	public static View statusRow(DriverHomeActivity home, String text) {
		ListView list = (ListView) home.findViewById(R.id.driver_home_status_list);
		View[] row = new View[1];
		waitFor("status row " + text, () -> {
			// Measuring and laying out with fixed 1000 by 2000 bounds on every poll makes the
			// ListView create child views; only rows that fit in those 2000 pixels can be found.
			list.measure(0, 0);
			list.layout(0, 0, 1000, 2000);
			// Stops at the first child holding the text.
			for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
				if (findText(list.getChildAt(i), text) != null) {
					row[0] = list.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** The label/value rows of the screen's detail lists. */
	public static Map<String, String> rows(Activity a) {
		// Keeps list order; keys are trimmed so padded labels match, and a later list overwrites
		// an equal key from an earlier one.
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (int id : new int[] { R.id.driver_status_vehicle_detail_list, R.id.driver_status_vehicle_detail_list2,
				R.id.driver_status_auction_detail_list }) {
			ListView list = (ListView) a.findViewById(id);
			// A list absent from the screen is skipped.
			for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
				KeyValue kv = (KeyValue) list.getAdapter().getItem(i);
				rows.put(kv.getKey().trim(), kv.getValue());
			}
		}
		return rows;
	}

	/** The screen comes back to the front after the one it started closed. */
	public static void resume(Activity a) {
		// Pausing and then resuming through instrumentation runs onResume again on the same
		// instance, so the screen reloads without being recreated.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
	}

	public static void touch(View field) {
		// Sends a single ACTION_UP at (0,0) through dispatchTouchEvent, which reaches a touch
		// listener on the field.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Taps a picker field and chooses the item from the list it shows. */
	public static void pick(View field, String item) {
		touch(field);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Asserts that the item was offered before clicking it, and afterwards that the field
		// shows exactly the item, e.g. a bare province name.
		int index = Arrays.asList(dialog.getItems()).indexOf(item);
		assertTrue(item + " not offered", index >= 0);
		dialog.clickOnItem(index);
		assertEquals(item, ((EditText) field).getText().toString());
	}

	/** Taps a date field and sets today plus the years given. */
	public static void date(View field, int years) {
		touch(field);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Only the year moves, e.g. years -1 gives the same month and day last year.
		dialog.updateDate(c.get(Calendar.YEAR) + years, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets work the dialog's button posted run before the caller goes on.
		ShadowLooper.idleMainLooper();
	}

	public static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** Types the value, taps 确定 and waits for the message. */
	public static void confirm(Activity a, String message, int id, String value) {
		type(a, id, value);
		confirm(a, message);
	}

	public static void confirm(Activity a, String message) {
		// Reset first so that a toast left from an earlier step cannot satisfy the wait.
		ShadowToast.reset();
		clickText(a, a.getString(R.string.driver_confirm));
		waitFor("a message", () -> ShadowToast.getLatestToast() != null);
		// The toast's own text is the failure message, which shows which check spoke instead.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(message));
	}
}
