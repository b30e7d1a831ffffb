/*
 * Walks two auction jobs through the driver UI: publishing an auction from the home popup, and
 * viewing then editing an existing one from its detail screen. Form helpers come from
 * VehicleJobsTest and screen helpers from TestSupport. Each step checks either the message a
 * submission shows or the record the server keeps under "bids". Publishing relies on the
 * one-auction-in-24-hours limit, checked both in the popup and on a form built apart from it. The
 * edit test writes its bid straight into the server's list before logging in, so the status tab
 * finds it on first load.
 */
package com.belvavan.haoyun.business.driver.auction;

import static com.belvavan.haoyun.TestSupport.clickText;
import static com.belvavan.haoyun.TestSupport.findText;
import static com.belvavan.haoyun.TestSupport.logIn;
import static com.belvavan.haoyun.TestSupport.next;
import static com.belvavan.haoyun.TestSupport.server;
import static com.belvavan.haoyun.TestSupport.type;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static com.belvavan.haoyun.TestSupport.waitForToast;
import static com.belvavan.haoyun.TestSupport.whileServerBusy;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.confirm;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.pick;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.popup;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.resume;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.rows;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.statusRow;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.statusTab;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.text;
import static com.belvavan.haoyun.business.driver.vehicle.VehicleJobsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.home.mystatus.AuctionDetailActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {

	@Test
	public void publishAnAuctionFromTheStatusTab() throws Exception {
		StubServer server = server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		// A null third argument opens the popup's 发布竞拍 entry with nothing else chosen.
		popup(home, "发布竞拍", null);
		// the form opens while the server is slow, and fills in once it answers
		DriverNewAuctionActivity form = whileServerBusy(server, () -> next(home, DriverNewAuctionActivity.class));
		// Read before any waiting, so it shows the form as it is before the server's delayed
		// answer fills it.
		assertEquals("", text(form, R.id.driver_auction_name_edt_txt));
		waitFor("the vehicle", () -> "王建军".equals(text(form, R.id.driver_auction_name_edt_txt)));
		// Type and weight are read without waiting, so the test relies on the name, type and
		// weight arriving in one fill.
		assertEquals("中型车", text(form, R.id.driver_auction_type_edt_txt));
		assertEquals("10", text(form, R.id.driver_auction_weight_edt_txt));

		// The blank form is refused with the incomplete-information message before anything is
		// picked.
		confirm(form, "请输入完整的竞拍信息");
		// The destination city picker cannot open before a destination province is chosen;
		// touching it only raises a toast.
		touch(form.findViewById(R.id.driver_auction_to_city_edt_txt));
		waitForToast("请先选择目的省份");
		// Source province and city plus destination province are picked, but the destination city
		// is still missing.
		pick(form.findViewById(R.id.driver_auction_from_edt_txt), "广东");
		pick(form.findViewById(R.id.driver_auction_from_city_edt_txt), "广州");
		pick(form.findViewById(R.id.driver_auction_to_edt_txt), "重庆");
		type(form, R.id.driver_auction_ad_edt_txt, "准时安全，长期合作");
		confirm(form, "请输入完整的竞拍信息", R.id.driver_auction_price_edt_txt, "300"); // a province goes only with its city
		pick(form.findViewById(R.id.driver_auction_to_city_edt_txt), "渝中");
		// A non-numeric price gets its own message, apart from the completeness check.
		confirm(form, "请输入正确的价格", R.id.driver_auction_price_edt_txt, "三百");
		type(form, R.id.driver_auction_price_edt_txt, "300");
		// The slogan is 51 copies of one character (51 NUL chars, each replaced), so a slogan of
		// 51 characters is refused as too long.
		confirm(form, "广告宣传语过长", R.id.driver_auction_ad_edt_txt, new String(new char[51]).replace('\0', '好'));
		// Putting the short slogan back lets the submission pass; the form finishes and the server
		// holds the bid under id "1".
		confirm(form, "您已发布成功！", R.id.driver_auction_ad_edt_txt, "准时安全，长期合作");
		assertTrue(form.isFinishing());
		JsonObject bid = server.find("bids", "1");
		// Stored addresses join province and city with a hyphen, and the province gains its
		// suffix: picked 广东 + 广州 is stored as 广东省-广州, and 重庆 + 渝中 as 重庆市-渝中.
		assertEquals("广东省-广州", bid.get("sourceAddress").getAsString());
		assertEquals("重庆市-渝中", bid.get("destinationAddress").getAsString());
		assertEquals("300", bid.get("price").getAsString());

		resume(home); // the status tab lists it; the popup now refuses a second one
		assertNotNull(statusRow(home, "准时安全，长期合作"));
		popup(home, "发布竞拍", null);
		// The popup refuses locally: the 24-hour message appears in the latest dialog, and no form
		// opens.
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "24小时之内只能发布一条竞拍信息"));
		// the server keeps to one auction in 24 h whatever screen posts it
		DriverNewAuctionActivity again = Robolectric.buildActivity(DriverNewAuctionActivity.class).setup().get();
		pick(again.findViewById(R.id.driver_auction_from_edt_txt), "湖南");
		pick(again.findViewById(R.id.driver_auction_from_city_edt_txt), "长沙");
		pick(again.findViewById(R.id.driver_auction_to_edt_txt), "广东");
		pick(again.findViewById(R.id.driver_auction_to_city_edt_txt), "深圳");
		type(again, R.id.driver_auction_price_edt_txt, "200");
		// The server answers with its own wording of the limit, and the count of one shows that
		// nothing new was stored.
		confirm(again, "24小时内只允许发布一条竞拍信息", R.id.driver_auction_ad_edt_txt, "回程车");
		assertEquals(1, server.all("bids").size());
	}

	@Test
	public void viewAndEditMyAuction() throws Exception {
		StubServer server = server();
		// The list is changed while holding the server's lock, as in every write these tests make.
		synchronized (server) {
			JsonObject bid = new JsonObject();
			bid.addProperty("id", "1");
			bid.addProperty("driverId", "1");
			bid.addProperty("slogan", "准时安全");
			bid.addProperty("price", "300");
			bid.addProperty("sourceAddress", "北京市-海淀");
			bid.addProperty("destinationAddress", "广东省-广州");
			bid.addProperty("created", String.valueOf(System.currentTimeMillis()));
			bid.addProperty("endTime", "2030-01-01 00:00:00");
			server.all("bids").add(bid);
		}
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		statusTab(home);
		View row = statusRow(home, "竞拍状态");
		((ListView) home.findViewById(R.id.driver_home_status_list)).performItemClick(row, 1, 1);
		AuctionDetailActivity detail = next(home, AuctionDetailActivity.class);
		// Maps each label on the detail screen to the value shown beside it.
		Map<String, String> rows = rows(detail);
		assertEquals("王建军", rows.get("姓名"));
		assertEquals("北京市-海淀", rows.get("出发地"));
		assertEquals("300", rows.get("出价"));

		clickText(detail, "修改");
		DriverEditAuctionActivity edit = next(detail, DriverEditAuctionActivity.class);
		// The edit form splits the stored source 北京市-海淀 back into its province and city fields.
		assertEquals("北京市", text(edit, R.id.driver_auction_from_edt_txt));
		assertEquals("海淀", text(edit, R.id.driver_auction_from_city_edt_txt));
		pick(edit.findViewById(R.id.driver_auction_to_edt_txt), "湖北");
		confirm(edit, "请输入完整的竞拍信息"); // a picked province takes a city of its own
		pick(edit.findViewById(R.id.driver_auction_to_edt_txt), "广东");
		pick(edit.findViewById(R.id.driver_auction_to_city_edt_txt), "深圳");
		// A decimal price such as 2.8 is refused with 价格输入无效, while 280 then passes.
		confirm(edit, "价格输入无效", R.id.driver_auction_price_edt_txt, "2.8");
		confirm(edit, "修改竞拍成功", R.id.driver_auction_price_edt_txt, "280");
		JsonObject bid = server.find("bids", "1");
		// Only the destination was changed; the source keeps its seeded value.
		assertEquals("北京市-海淀", bid.get("sourceAddress").getAsString());
		assertEquals("广东省-深圳", bid.get("destinationAddress").getAsString());

		resume(detail);
		// Resuming reloads the detail from the server; the poll waits for the new price before all
		// rows are read again.
		waitFor("the new price", () -> "280".equals(rows(detail).get("出价")));
		rows = rows(detail);
		assertEquals("280", rows.get("出价"));
		assertEquals("广东省-深圳", rows.get("目的地"));
	}
}
