/*
 * Robolectric tests of the driver's message box: system messages, news, and negotiation with
 * shippers. The static helpers are also imported by the other message-box test classes: openBox
 * logs in and builds the box activity from the intent that home started, list finds a page's
 * ListView by fragment class, rows and titles read list contents without header and footer, pull
 * fakes a pull-down gesture, and notice adds a notice to the stub server. openChat is an instance
 * method because it keeps the built conversation in chat, which closeChat tears down after each
 * test, so a caller that closes the chat itself must set chat to null.
 */
package com.belvavan.haoyun.business.driver.msgbox;

import static com.belvavan.haoyun.TestSupport.clickMenu;
import static com.belvavan.haoyun.TestSupport.findText;
import static com.belvavan.haoyun.TestSupport.logIn;
import static com.belvavan.haoyun.TestSupport.next;
import static com.belvavan.haoyun.TestSupport.server;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.msgbox.news.NewsFragment;
import com.belvavan.haoyun.business.driver.msgbox.notice.NoticeResponseItem;
import com.belvavan.haoyun.business.driver.msgbox.session.leavelist.LeaveListActivity;
import com.belvavan.haoyun.business.driver.msgbox.session.leavelist.LeaveWordsItem;
import com.belvavan.haoyun.business.driver.msgbox.system.SystemDetailActivity;
import com.belvavan.haoyun.business.driver.msgbox.system.SystemFragment;
import com.belvavan.haoyun.business.driver.msgbox.words.WordsFragment;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Side menu 消息盒子: system messages, news and the online negotiation with shippers. */
@RunWith(RobolectricTestRunner.class)
public class MsgboxJobsTest {
	/**
	 * Only holds a value between openChat and teardown; when a test closes the chat itself it sets
	 * this to null, so closeChat does not destroy it twice.
	 */
	private ActivityController<LeaveListActivity> chat;

	@After
	public void closeChat() {
		if (chat != null) {
			chat.pause().stop().destroy(); // stops its polling timer
		}
	}

	/** Logs in and opens the message box from the side menu. */
	public static ActivityController<MessageBoxActivity> openBox() throws Exception {
		// Under Robolectric, home only records the intent it starts, so the box activity is built
		// here from that intent.
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		clickMenu(home, "消息盒子");
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageBoxActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MessageBoxActivity.class, intent).setup();
	}

	/**
	 * Every page's list has the id mNewsListView, so the page is picked by fragment class; throws
	 * AssertionError if that fragment is not attached.
	 */
	public static ListView list(MessageBoxActivity box, Class<? extends Fragment> page) {
		for (Fragment f : box.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.mNewsListView);
			}
		}
		throw new AssertionError("no page " + page.getSimpleName());
	}

	/** The rows the list holds, without header and footer views. */
	public static <T> List<T> rows(ListView list) {
		List<T> rows = new ArrayList<T>();
		// Skips header and footer rows, for example one header, three rows and one footer give a
		// count of five and read positions 1 to 3; with no adapter the list is empty.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add((T) list.getItemAtPosition(i));
		}
		return rows;
	}

	/**
	 * Each row must be a NoticeResponseItem, or the cast fails.
	 */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (Object item : rows(list)) {
			titles.add(((NoticeResponseItem) item).getTitle());
		}
		return titles;
	}

	public static void clickRow(ListView list, int position) {
		// getChildAt takes an index among the views on screen, so the row must be visible for the
		// click to reach its view.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** A finger pulling the view down from its top and letting go. */
	public static void pull(View v) {
		// All four events share one down time, so the view sees them as one gesture.
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y position: down at 5, moves to 200 and 400, up at 400, all
		// at x 20.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } };
		for (int[] m : moves) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 20, m[1], 0));
		}
	}

	/**
	 * The title is also used as the id, so titles added in one test must differ; the content is
	 * the title wrapped in a paragraph tag.
	 */
	public static JsonObject notice(StubServer server, int type, String title, String createTime) {
		JsonObject n = new JsonObject();
		n.addProperty("id", title);
		n.addProperty("type", type);
		n.addProperty("title", title);
		n.addProperty("content", "<p>" + title + "</p>");
		n.addProperty("createTime", createTime);
		// Locks the server object, as every direct edit of its collections in these tests does.
		synchronized (server) {
			server.all("notices").add(n);
		}
		return n;
	}

	/** Opens the 在线洽谈 tab and the conversation with the shipper shown in the row. */
	public LeaveListActivity openChat(ActivityController<MessageBoxActivity> box, String shipper) {
		box.get().findViewById(R.id.ware_msg_box_indicator_words).performClick();
		ListView sessions = list(box.get(), WordsFragment.class);
		waitFor("sessions", () -> findText(sessions, shipper) != null);
		View row = findText(sessions, shipper);
		// Climbs from the matched text view to the row that is a direct child of the list, as
		// getPositionForView needs.
		while (row.getParent() != sessions) {
			row = (View) row.getParent();
		}
		clickRow(sessions, sessions.getPositionForView(row));
		Intent intent = shadowOf(box.get()).getNextStartedActivity();
		assertEquals(LeaveListActivity.class.getName(), intent.getComponent().getClassName());
		// Pauses the box as Android would when another screen covers it, so resume() later re-runs
		// its refresh.
		box.pause();
		chat = Robolectric.buildActivity(LeaveListActivity.class, intent).setup();
		return chat.get();
	}

	public static List<LeaveWordsItem> words(LeaveListActivity chat) {
		return rows((ListView) chat.findViewById(R.id.ware_owner_leave_content_list));
	}

	@Test
	public void readSystemMessages() throws Exception {
		StubServer server = server();
		MessageBoxActivity box = openBox().get();
		ListView system = list(box, SystemFragment.class);
		// The stub starts with two system notices.
		waitFor("system messages", () -> titles(system).size() == 2);
		assertEquals("[系统维护通知, 合同保证金规则调整]", titles(system).toString());

		// A creation date far in the future puts the new notice first after the refresh.
		notice(server, 1, "新的通知", "2999-01-01 00:00:00");
		// The pull goes to the list's parent, the view that handles the pull-to-refresh gesture.
		pull((View) system.getParent());
		waitFor("refreshed list", () -> titles(system).size() == 3);
		assertEquals("新的通知", titles(system).get(0));

		// After the refresh, row 1 is the first seeded notice, since the new one took row 0.
		clickRow(system, 1);
		SystemDetailActivity detail = next(box, SystemDetailActivity.class);
		assertEquals("系统", ((TextView) detail.findViewById(R.id.ware_owner_detail_title)).getText().toString());
		assertEquals("系统维护通知", ((TextView) detail.findViewById(R.id.ware_owner_system_title)).getText().toString());
		assertEquals("平台将于本周六凌晨2:00至4:00进行系统维护，期间暂停服务。",
				((TextView) detail.findViewById(R.id.ware_owner_system_content)).getText().toString().trim());
	}

	@Test
	public void readNews() throws Exception {
		server();
		MessageBoxActivity box = openBox().get();
		box.findViewById(R.id.ware_msg_box_indicator_news).performClick();
		ListView news = list(box, NewsFragment.class);
		waitFor("news", () -> titles(news).size() == 2);
		assertEquals("[高速公路货车通行费优惠, 春运期间货源充足]", titles(news).toString());

		clickRow(news, 0);
		SystemDetailActivity detail = next(box, SystemDetailActivity.class);
		// The detail screen shared by both pages titles itself 资讯 for news and 系统 for system
		// messages.
		assertEquals("资讯", ((TextView) detail.findViewById(R.id.ware_owner_detail_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.ware_owner_system_content)).getText().toString()
				.contains("部分省份对标准货车通行费实行九折优惠。"));
	}

	@Test
	public void negotiateWithShippers() throws Exception {
		StubServer server = server();
		ActivityController<MessageBoxActivity> box = openBox();
		TextView tab = (TextView) box.get().findViewById(R.id.ware_msg_box_indicator_words);
		// A ● after the tab label marks unread words.
		waitFor("unread dot", () -> tab.getText().toString().equals("在线洽谈●"));
		box.get().findViewById(R.id.ware_msg_box_indicator_words).performClick();
		ListView sessions = list(box.get(), WordsFragment.class);
		waitFor("sessions", () -> findText(sessions, "李明") != null);
		// Goes two parents up from the shipper's name to reach the row that holds its unread
		// count.
		assertTrue(findText((View) findText(sessions, "张建国").getParent().getParent(), "未读留言：2") != null);

		LeaveListActivity conversation = openChat(box, "张建国");
		assertEquals("张建国", ((TextView) conversation.findViewById(R.id.ware_owner_leavelist_title)).getText().toString());
		waitFor("conversation", () -> words(conversation).size() == 4);
		LeaveWordsItem first = words(conversation).get(0), mine = words(conversation).get(1);
		assertEquals("王师傅，明天能到广州装钢材吗？", first.getContent());
		assertEquals("可以，早上八点到。", mine.getContent());
		ListView shown = (ListView) conversation.findViewById(R.id.ware_owner_leave_content_list);
		// Only the horizontal part of the gravity is compared: the shipper's words sit left and
		// the driver's sit right.
		assertEquals(Gravity.LEFT, ((LinearLayout) findText(shown, first.getContent()).getParent()).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Gravity.RIGHT, ((LinearLayout) findText(shown, mine.getContent()).getParent()).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// Direction "0" marks words the driver sent, so every other word must be marked read once
		// the conversation is opened.
		waitFor("shipper's words read", () -> server.all("words").stream().allMatch(w -> w.get("read").getAsBoolean()
				|| w.get("direction").getAsString().equals("0")));

		// The chat is closed here and chat set to null so teardown skips it; resuming the box must
		// then clear both the dot and the count.
		chat.pause().stop().destroy();
		chat = null;
		box.resume();
		waitFor("dot gone", () -> tab.getText().toString().equals("在线洽谈"));
		waitFor("count read", () -> findText(sessions, "未读留言：2") == null);
	}
}
