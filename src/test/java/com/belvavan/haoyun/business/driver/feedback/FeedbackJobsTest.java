/*
 * Drives the feedback screen from a logged-in driver home through its side menu and checks both
 * outcomes of tapping send against the server's "feedback" records. Filled text is stored with a
 * title, user id and type, and the screen finishes. Empty text shows a failure toast, closes the
 * progress dialog and stores nothing. Each test calls server() before openFeedback logs in.
 */
package com.belvavan.haoyun.business.driver.feedback;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

	/**
	 * Both tests set up the server before calling this, since it logs in straight away and then
	 * taps the "意见反馈" side-menu item.
	 */
	private static FeedbackActivity openFeedback() throws Exception {
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		clickMenu(home, "意见反馈");
		return next(home, FeedbackActivity.class);
	}

	@Test
	public void feedbackIsSentAndKept() throws Exception {
		StubServer server = server();
		FeedbackActivity feedback = openFeedback();
		((EditText) feedback.findViewById(R.id.ware_feed_back_content_edt)).setText("希望增加夜间货源提醒");
		clickText(feedback, "发送");
		waitForToast("您的意见已发送，我们将立即着手研讨您的意见，并尽快给您答复。");
		assertTrue(feedback.isFinishing());
		// get(0) takes the first stored feedback, which is the one just sent as long as nothing
		// else posted during the test.
		JsonObject kept = server.all("feedback").get(0);
		assertEquals("希望增加夜间货源提醒", kept.get("content").getAsString());
		// No title is typed on screen, so this fixed title comes from the screen itself.
		assertEquals("this is feedback title", kept.get("title").getAsString());
		assertEquals("1", kept.get("userId").getAsString());
		assertEquals("1", kept.get("userType").getAsString());
	}

	@Test
	public void emptyFeedbackFailsWithoutSending() throws Exception {
		StubServer server = server();
		FeedbackActivity feedback = openFeedback();
		clickText(feedback, "发送");
		waitForToast("发送反馈意见失败");
		// Read right after the toast, when the latest dialog is taken as the sending progress
		// dialog; the wait shows the failure path also hides it.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor("progress closed", () -> !progress.isShowing());
		assertFalse(feedback.isFinishing());
		assertTrue(server.all("feedback").isEmpty());
	}
}
