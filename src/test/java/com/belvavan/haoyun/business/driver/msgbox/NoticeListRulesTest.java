package com.belvavan.haoyun.business.driver.msgbox;

import static com.belvavan.haoyun.TestSupport.server;
import static com.belvavan.haoyun.TestSupport.waitFor;
import static com.belvavan.haoyun.TestSupport.waitForToast;
import static com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest.list;
import static com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest.notice;
import static com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest.openBox;
import static com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest.pull;
import static com.belvavan.haoyun.business.driver.msgbox.MsgboxJobsTest.titles;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.msgbox.news.NewsFragment;
import com.belvavan.haoyun.business.driver.msgbox.system.SystemFragment;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pages of 10 notices: a short page is the last, an empty one says so; an empty or failed list says so. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListRulesTest {

	/** Taps the footer "加载更多" below the rows. */
	private static void loadMore(ListView list) {
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals("加载更多", ((TextView) footer).getText().toString());
		footer.performClick();
	}

	@Test
	public void pagesOfTenWithLoadMore() throws Exception {
		StubServer server = server();
		for (int i = 1; i <= 10; i++) {
			notice(server, 1, "系统" + i, String.format("2000-01-%02d 00:00:00", i));
		}
		for (int i = 1; i <= 10; i++) {
			notice(server, 2, "资讯" + i, "2000-01-" + (10 + i) + " 00:00:00");
		}
		MessageBoxActivity box = openBox().get();
		// system: 12 make a full page, then a short last page
		ListView system = list(box, SystemFragment.class);
		waitFor("system page 0", () -> titles(system).size() == 10);
		loadMore(system);
		waitFor("system page 1", () -> titles(system).size() == 12);

		// news: 12 make a full page with the footer, then a short last page that removes it
		box.findViewById(R.id.ware_msg_box_indicator_news).performClick();
		ListView news = list(box, NewsFragment.class);
		waitFor("news page 0", () -> titles(news).size() == 10);
		assertEquals(1, news.getFooterViewsCount());
		loadMore(news);
		waitFor("news page 1", () -> titles(news).size() == 12);
		assertEquals("资讯1", titles(news).get(11));
		assertEquals(0, news.getFooterViewsCount());

		// system shown again reloads from page 0, replacing its rows; with 10 left the next page is empty
		box.findViewById(R.id.ware_msg_box_indicator_system).performClick();
		ListView again = list(box, SystemFragment.class);
		waitFor("system page 0 again", () -> titles(again).size() == 10 && again.getFooterViewsCount() == 1);
		synchronized (server) {
			server.all("notices").removeIf(n -> n.get("title").getAsString().matches("系统[12]"));
		}
		loadMore(again);
		waitForToast("没有更多系统消息");
		assertEquals(10, titles(again).size());
		assertEquals(0, again.getFooterViewsCount());
	}

	@Test
	public void emptyAndFailedLists() throws Exception {
		StubServer server = server();
		synchronized (server) {
			server.all("notices").removeIf(n -> n.get("type").getAsInt() == 1);
		}
		MessageBoxActivity box = openBox().get();
		waitForToast("暂时没有系统消息呦");

		server.hook = ex -> {
			if (ex.getRequestURI().getPath().endsWith("/notice")) {
				throw new IllegalStateException("server down");
			}
		};
		box.findViewById(R.id.ware_msg_box_indicator_news).performClick();
		waitForToast("网络异常，获取资讯失败");
		pull((View) list(box, SystemFragment.class).getParent());
		waitForToast("网络异常，加载失败");
	}
}
