/*
 * Robolectric tests of the conversation screen: polling for new words, paging back through older
 * ones, the rules for what may be sent, and quiet handling of an empty conversation. It reuses a
 * MsgboxJobsTest instance, so conversations opened through openChat are destroyed by its closeChat
 * after each test. word builds an unread shipper word dated a given number of milliseconds back,
 * and count counts stored words by direction; server.hook either fails or counts chosen requests.
 */
package com.belvavan.haoyun.business.driver.msgbox.session.leavelist;

import static com.belvavan.haoyun.TestSupport.server;
import static com.belvavan.haoyun.TestSupport.type;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static com.belvavan.haoyun.TestSupport.waitForToast;
import static com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest.openBox;
import static com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest.pull;
import static com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The conversation: new words by polling, and what may be sent. */
@RunWith(RobolectricTestRunner.class)
public class LeaveListRulesTest {
	/**
	 * An instance is needed because openChat and closeChat use its chat field.
	 */
	private final MsgboxJobsTest box = new MsgboxJobsTest();

	@After
	public void close() {
		box.closeChat();
	}

	/**
	 * Locked on the server like every other direct read of its collections.
	 */
	private static long count(StubServer server, String direction) {
		synchronized (server) {
			return server.all("words").stream().filter(w -> w.get("direction").getAsString().equals(direction)).count();
		}
	}

	/**
	 * Direction "1" is the shipper's side; created holds epoch milliseconds as a string, ago
	 * milliseconds before now.
	 */
	private static JsonObject word(String id, String content, long ago) {
		JsonObject w = new JsonObject();
		w.addProperty("id", id);
		w.addProperty("driverId", "1");
		w.addProperty("supplyId", "1");
		w.addProperty("direction", "1");
		w.addProperty("content", content);
		w.addProperty("read", false);
		w.addProperty("created", String.valueOf(System.currentTimeMillis() - ago));
		return w;
	}

	@Test
	public void pollsNewWordsAndMarksThemRead() throws Exception {
		StubServer server = server();
		LeaveListActivity chat = box.openChat(openBox(), "张建国");
		waitFor("conversation", () -> words(chat).size() == 4);
		// Pulling the list down asks for older words; with none it shows 没有更多数据了.
		pull(chat.findViewById(R.id.ware_owner_leave_content_list));
		waitForToast("没有更多数据了");

		// two new words in one poll: each is shown once
		JsonObject w = word("9", "货已备好。", 60000);
		// The new words are 60 and 30 seconds old, so they must show in that order at rows 4 and
		// 5.
		JsonObject w2 = word("10", "请尽快来装货。", 30000);
		synchronized (server) {
			server.all("words").add(w);
			server.all("words").add(w2);
		}
		// Waits for at least six, then asserts exactly six, so a word shown twice by overlapping
		// polls would fail.
		waitFor("polled words", () -> words(chat).size() >= 6);
		assertEquals(6, words(chat).size());
		assertEquals("货已备好。", words(chat).get(4).getContent());
		assertEquals("请尽快来装货。", words(chat).get(5).getContent());
		waitFor("marked read", () -> w.get("read").getAsBoolean());
	}

	@Test
	public void sendsOneToSixtyCharacters() throws Exception {
		StubServer server = server();
		LeaveListActivity chat = box.openChat(openBox(), "张建国");
		waitFor("conversation", () -> words(chat).size() == 4);
		chat.findViewById(R.id.btn_send).performClick();
		waitForToast("请输入留言的内容");
		// Sixty characters are the limit; one more (61) is rejected before anything is posted.
		String sixty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		type(chat, R.id.et_sendmessage, sixty + "多");
		chat.findViewById(R.id.btn_send).performClick();
		waitForToast("您的留言内容不能超过60字");
		// Only the seeded driver word exists, so the rejected text was not stored.
		assertEquals(1, count(server, "0"));

		type(chat, R.id.et_sendmessage, sixty);
		chat.findViewById(R.id.btn_send).performClick();
		waitFor("sent words shown", () -> words(chat).size() == 5);
		List<LeaveWordsItem> shown = words(chat);
		assertEquals(sixty, shown.get(4).getContent());
		assertEquals("0", shown.get(4).getDirection());
		assertEquals(2, count(server, "0"));
		// A successful send clears the input field.
		assertTrue(chat.<android.widget.EditText>findViewById(R.id.et_sendmessage).getText().length() == 0);

		// Every POST now fails, so sending shows 发送消息失败.
		server.hook = ex -> {
			if (ex.getRequestMethod().equals("POST")) {
				throw new IllegalStateException("server down");
			}
		};
		type(chat, R.id.et_sendmessage, "好的");
		chat.findViewById(R.id.btn_send).performClick();
		waitForToast("发送消息失败");
	}

	@Test
	public void pollsThatFailKeepWordsAndPages() throws Exception {
		StubServer server = server();
		synchronized (server) {
			for (int i = 0; i < 8; i++) {
				// Eight shipper words about two days old, one minute apart; 早前0 is the oldest.
				server.all("words").add(word("2" + i, "早前" + i, 172800000L - i * 60000));
			}
		}
		// the polls fail until the driver's own words are sent and shown
		server.hook = ex -> {
			// Fails requests for /leave/ with pageNum=10, the conversation polls.
			if (String.valueOf(ex.getRequestURI()).matches(".*/leave/.*pageNum=10.*")) {
				throw new IllegalStateException("server down");
			}
		};
		LeaveListActivity chat = box.openChat(openBox(), "张建国");
		waitForToast("网络异常，获取留言失败");
		type(chat, R.id.et_sendmessage, "马上出发。");
		chat.findViewById(R.id.btn_send).performClick();
		// While polls fail, the driver's own sent word is still added to the list.
		waitFor("sent words shown", () -> words(chat).size() == 1);
		server.hook = null;
		// Once polls succeed, the conversation holds 13 words (the seeded four, eight older, one
		// sent); the newest ten show, with the sent one last.
		waitFor("the newest ten", () -> words(chat).size() == 10);
		assertEquals("马上出发。", words(chat).get(9).getContent());
		pull(chat.findViewById(R.id.ware_owner_leave_content_list));
		// Pulling loads the remaining three, putting the oldest, 早前0, first.
		waitFor("the page before", () -> words(chat).size() == 13);
		assertEquals("早前0", words(chat).get(0).getContent());
	}

	@Test
	public void emptyConversationPollsQuietly() throws Exception {
		StubServer server = server();
		synchronized (server) {
			// Removes every word with supply id 2, so the conversation opened below has no words.
			server.all("words").removeIf(w -> w.get("supplyId").getAsString().equals("2"));
		}
		AtomicInteger polls = new AtomicInteger();
		server.hook = ex -> {
			if (String.valueOf(ex.getRequestURI()).matches(".*/leave/.*pageNum=10.*")) {
				polls.incrementAndGet();
			}
		};
		LeaveListActivity chat = box.openChat(openBox(), "李明");
		// Counts the polls the same way the failing hook matches them; two polls are enough to
		// show it keeps polling.
		waitFor("two polls", () -> polls.get() >= 2);
		// An empty result is not an error: no network toast and no rows.
		assertFalse(ShadowToast.showedToast("网络异常，获取留言失败"));
		assertEquals(0, words(chat).size());
	}
}
