/*
 * Robolectric tests of the driver home's invite-a-friend dialog, run against the stub server.
 * openInvite opens the dialog from the side menu and returns it, and send types a number into it,
 * taps the positive button and waits for the expected toast. One test checks that a valid number
 * is stored as a single invite record carrying the number and the driver id. The other feeds in
 * rejected numbers and then a valid number while offline, and checks that the dialog stays open
 * and no invite is stored.
 */
package com.belvavan.haoyun.business.driver.invitefriend;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

	/**
	 * Takes the latest dialog Robolectric recorded after the menu click, so the isShowing
	 * assertion fails early if the menu opened no visible dialog.
	 */
	private static AlertDialog openInvite(DriverHomeActivity home) {
		clickMenu(home, "邀请好友");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void send(AlertDialog dialog, String mobile, String toast) {
		// Clears toasts left by earlier sends, so they cannot be taken as the result of this send.
		ShadowToast.reset();
		((EditText) dialog.findViewById(R.id.ware_invite_friend_input)).setText(mobile);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(toast);
	}

	@Test
	public void invitingAFriendReachesTheServer() throws Exception {
		StubServer server = server();
		AlertDialog dialog = openInvite(logIn(DriverHomeActivity.class));
		send(dialog, "13900000009", "您的邀请已经发送成功");
		// A successful send closes the dialog, unlike every rejection in the other test.
		assertFalse(dialog.isShowing());
		List<JsonObject> invites = server.all("invites");
		assertEquals(1, invites.size());
		assertEquals("13900000009", invites.get(0).get("mobiles").getAsString());
		// The stored record keeps the driver id as a string, so it is compared as "1".
		assertEquals("1", invites.get(0).get("driverId").getAsString());
	}

	@Test
	public void inviteChecksTheNumberBeforeSending() throws Exception {
		StubServer server = server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		AlertDialog dialog = openInvite(home);
		// Rejection order: empty input, a non-digit character, two numbers joined by a comma
		// (rejected as malformed even though the field is named mobiles), then only ten digits.
		send(dialog, "", "请输入手机号码");
		send(dialog, "1390000000a", "您的手机号码输入有误，请重新输入");
		send(dialog, "13900000009,13900000008", "您的手机号码输入有误，请重新输入");
		send(dialog, "1390000000", "您输入的手机号长度不对");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline, so even a valid number
		// stops with the network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		send(dialog, "13900000009", "登录失败，请检查网络是否连接");
		assertTrue(dialog.isShowing());
		assertTrue(server.all("invites").isEmpty());
	}
}
