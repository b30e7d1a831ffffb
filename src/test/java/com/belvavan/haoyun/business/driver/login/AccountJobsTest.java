/*
 * Robolectric tests of the driver account screens, run against the stub server: login, automatic
 * login from stored settings, registration, a number that is already taken, and password reset.
 * tryLogIn fills the login form by hint text and expects a toast, while tap and set drive the
 * password-reset dialogs by view id. After each success a test checks what reached the stub's
 * driver records and the settings stores, and then logs in again with the new credentials.
 */
package com.belvavan.haoyun.business.driver.login;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.business.driver.register.DriverRegisterActivity;
import com.belvavan.haoyun.business.driver.register.UserProtocolActivity;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.setting.CommonSettings;
import com.belvavan.haoyun.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * One hour in milliseconds, used to set the last login 25 or 23 hours back, on either side of
	 * the automatic-login limit.
	 */
	private static final long HOUR = 3600 * 1000L;

	/**
	 * setup() takes the activity through create, start and resume, so its views are laid out and
	 * clickable.
	 */
	private static DriverLoginActivity loginScreen() {
		return Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
	}

	/** Types into the login form, taps 登录 and waits for the toast. */
	private static void tryLogIn(DriverLoginActivity login, String mobile, String password, String toast) {
		// The fields are found by their hint text inside the decor view, not by id.
		View root = login.getWindow().getDecorView();
		((EditText) findHint(root, "请输入手机号")).setText(mobile);
		((EditText) findHint(root, "请输入密码")).setText(password);
		clickText(login, "登录");
		waitForToast(toast);
	}

	private static void tap(Dialog dlg, int id, String toast) {
		dlg.findViewById(id).performClick();
		waitForToast(toast);
	}

	private static void set(Dialog dlg, int id, String text) {
		((EditText) dlg.findViewById(id)).setText(text);
	}

	/**
	 * Walks every login rejection, then the offline case, then a real login, and checks what the
	 * login stored.
	 */
	@Test
	public void logsIn() throws Exception {
		StubServer s = server();
		// Clears the cached driver, so the later name and completeness checks can only pass on
		// data this login loads.
		DriverInstance.setInstance(null);
		DriverLoginActivity login = loginScreen();
		tryLogIn(login, "", "123456", "请输入手机号");
		tryLogIn(login, DRIVER_MOBILE, "", "请输入密码");
		tryLogIn(login, "1380000000a", "123456", "您的手机号码输入有误，请重新输入");
		tryLogIn(login, "1380000000", "123456", "您输入的手机号长度不对");
		// An unknown number and a wrong password for a known number give different toasts.
		tryLogIn(login, "13912345678", "123456", "您输入的用户名不存在");
		tryLogIn(login, DRIVER_MOBILE, "654321", "您的用户名或者密码输入有误");
		EditText password = (EditText) findHint(login.getWindow().getDecorView(), "请输入密码");
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod); // typed, yet masked
		// Keeps the real network info so it can be restored after the offline attempt.
		ShadowConnectivityManager net = shadowOf(login.getSystemService(ConnectivityManager.class));
		NetworkInfo online = login.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		net.setActiveNetworkInfo(null);
		tryLogIn(login, DRIVER_MOBILE, DRIVER_PASSWORD, "登录失败，请检查网络是否连接");
		net.setActiveNetworkInfo(online);
		// No failed attempt, offline included, may have started another screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		logIn(login, DRIVER_MOBILE, DRIVER_PASSWORD, DriverHomeActivity.class);
		assertTrue(ShadowToast.showedToast("您好，欢迎您。"));
		// The driver id goes to DriverInfo, while the server's access and security keys go to
		// CommonSettings.OAUTH under keys named WareOwnerSettings.
		assertEquals("1", DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID"));
		assertEquals(s.find("drivers", "1").get("accessKey").getAsString(),
				CommonSettings.OAUTH.getString("WareOwnerSettings.ACCESSKEY"));
		assertEquals(s.find("drivers", "1").get("securityKey").getAsString(),
				CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY"));
		assertNull(DriverSettings.OAUTH.getString("DriverSettings.PASSWORD")); // the password is not kept
		assertEquals("王建军", DriverInstance.getInstance().getRealName());
		assertTrue(DriverInstance.hasCompleteInfo());
		// A successful login finishes the login screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void staysLoggedInForADay() throws Exception {
		server();
		// Stores a driver id and a last success 25 hours old: the screen must stay open and start
		// nothing.
		DriverSettings.OAUTH.setString("DriverSettings.DRIVER_ID", "1");
		DriverSettings.OAUTH.setLong("DriverSettings.LAST_SUCCESS_TIME", System.currentTimeMillis() - 25 * HOUR);
		DriverLoginActivity login = loginScreen();
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());

		DriverInstance.setInstance(null);
		// At 23 hours old the screen goes home by itself, then loads the profile in the
		// background.
		DriverSettings.OAUTH.setLong("DriverSettings.LAST_SUCCESS_TIME", System.currentTimeMillis() - 23 * HOUR);
		login = loginScreen();
		waitForNext(login, DriverHomeActivity.class);
		waitFor("profile", () -> DriverInstance.getInstance() != null);
		assertTrue(login.isFinishing());
		assertEquals(DRIVER_MOBILE, DriverInstance.getInstance().getMobilePhone());
		// Runs pending main-looper work, so a second start of home after the profile arrives would
		// show up here.
		ShadowLooper.idleMainLooper();
		assertNull("home opened twice", shadowOf(login).getNextStartedActivity());
		// the profile already loaded: straight to home
		login = loginScreen();
		assertTrue(login.isFinishing());
		next(login, DriverHomeActivity.class);
		// no driver id kept: the profile fetch fails at once and sends nothing, so home opens once
		DriverInstance.setInstance(null);
		// Without a stored driver id the profile fetch fails at once; the one-second sleep and the
		// idle give any late start a chance to appear.
		DriverSettings.OAUTH.setString("DriverSettings.DRIVER_ID", null);
		login = loginScreen();
		waitForNext(login, DriverHomeActivity.class);
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertNull("home opened twice", shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Registers a new driver, checking the form rules in the order they fire, then logs in with
	 * the new account.
	 */
	@Test
	public void registerThenLogIn() throws Exception {
		StubServer s = server();
		DriverLoginActivity login = loginScreen();
		clickText(login, "注册");
		DriverRegisterActivity reg = next(login, DriverRegisterActivity.class);
		clickText(reg, "获取验证码");
		waitForToast("手机号不能为空");

		String mobile = "13912345678";
		type(reg, R.id.driver_register_mobile, mobile);
		reg.findViewById(R.id.driver_register_securitycode_btn).performClick();
		waitForToast("验证码已发送您的手机上，请注意查收");
		TextView codeBtn = (TextView) reg.findViewById(R.id.driver_register_securitycode_btn);
		// Once a code is sent, the button is disabled and shows a countdown ending in 秒后过期.
		assertFalse(codeBtn.isEnabled());
		assertTrue(codeBtn.getText().toString().endsWith("秒后过期"));
		// Reads the code the stub issued for this number, so the test can send a wrong code and
		// then the right one.
		String code = s.lastCode(mobile);

		clickText(reg, "同意协议并注册");
		waitForToast("请完善注册信息");
		type(reg, R.id.driver_register_realname, "张三2");
		type(reg, R.id.driver_register_password, "abc123");
		type(reg, R.id.driver_register_password2, "abc124");
		// Picks a code sure to differ from the real one: 1111 if the real code is 0000, otherwise
		// 0000.
		type(reg, R.id.driver_register_securitycode, code.equals("0000") ? "1111" : "0000");
		clickText(reg, "同意协议并注册");
		// Each step fixes only the field the last toast named, which shows the order of checks:
		// password match, a digit in the name, an 11-digit mobile, password length (five
		// characters fail), then the code.
		waitForToast("两次密码不一致，请重新输入");
		type(reg, R.id.driver_register_password2, "abc123");
		clickText(reg, "同意协议并注册");
		waitForToast("您输入的姓名包含数字");
		type(reg, R.id.driver_register_realname, "张三");
		type(reg, R.id.driver_register_mobile, "1391234567");
		clickText(reg, "同意协议并注册");
		waitForToast("您输入的手机号不是11位");
		type(reg, R.id.driver_register_mobile, mobile);
		type(reg, R.id.driver_register_password, "abc12");
		type(reg, R.id.driver_register_password2, "abc12");
		clickText(reg, "同意协议并注册");
		waitForToast("您输入的密码过短");
		type(reg, R.id.driver_register_password, "abc123");
		type(reg, R.id.driver_register_password2, "abc123");
		clickText(reg, "同意协议并注册");
		waitForToast("验证码错误或已过期");

		clickText(reg, "《用户协议》");
		// Opening the agreement starts a separate screen and leaves the registration form in
		// place, so the test can go back to it.
		UserProtocolActivity protocol = next(reg, UserProtocolActivity.class);
		assertNotNull(findText(protocol.getWindow().getDecorView(), "好运168平台"));
		assertTrue(((TextView) protocol.findViewById(R.id.user_protocol_content_txt)).getText().toString()
				.contains("注册需要100%实名制"));

		type(reg, R.id.driver_register_securitycode, code);
		clickText(reg, "同意协议并注册");
		waitForToast("恭喜您，注册成功。");
		assertTrue(reg.isFinishing());
		String id = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		assertEquals(mobile, s.find("drivers", id).get("mobilePhone").getAsString());
		// The stub keeps the MD5 of the password, not the plain text.
		assertEquals(MD5Helper.getMD5Str("abc123"), s.find("drivers", id).get("password").getAsString());

		DriverHomeActivity home = logIn(login, mobile, "abc123", DriverHomeActivity.class);
		assertNotNull(home);
		assertEquals("张三", DriverInstance.getInstance().getRealName());
	}

	/**
	 * A taken number is refused both when a code is requested and when the form is submitted.
	 */
	@Test
	public void takenNumberCannotRegister() throws Exception {
		server();
		DriverRegisterActivity reg = Robolectric.buildActivity(DriverRegisterActivity.class).setup().get();
		type(reg, R.id.driver_register_mobile, DRIVER_MOBILE);
		reg.findViewById(R.id.driver_register_securitycode_btn).performClick();
		waitForToast("手机号已被注册");
		// Reset so the second 手机号已被注册 must come from the submit, not the code request.
		ShadowToast.reset();
		type(reg, R.id.driver_register_realname, "张三");
		type(reg, R.id.driver_register_password, "abc123");
		type(reg, R.id.driver_register_password2, "abc123");
		type(reg, R.id.driver_register_securitycode, "1234");
		clickText(reg, "同意协议并注册");
		waitForToast("手机号已被注册");
		assertFalse(reg.isFinishing());
	}

	/**
	 * Resets a password through the two dialogs and checks that only the new password then logs
	 * in.
	 */
	@Test
	public void resetForgottenPassword() throws Exception {
		StubServer s = server();
		DriverLoginActivity login = loginScreen();
		clickText(login, "忘记密码");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Rule order in the first dialog: no phone, no code, a code shorter than four digits, an
		// unknown number (code request fails), then a known number.
		tap(ask, R.id.getCodeBtn, "请输入手机号");
		tap(ask, R.id.okBtn, "请输入验证码");
		set(ask, R.id.securityCodeEdit, "12");
		tap(ask, R.id.okBtn, "请输入4位验证码");
		set(ask, R.id.phoneNum, "13912345678");
		tap(ask, R.id.getCodeBtn, "获取验证码失败");
		set(ask, R.id.phoneNum, DRIVER_MOBILE);
		tap(ask, R.id.getCodeBtn, "验证码已发送到手机上");
		TextView info = (TextView) ask.findViewById(R.id.tv);
		assertTrue(info.getText().toString().endsWith("秒后过期"));
		String code = s.lastCode(DRIVER_MOBILE);
		set(ask, R.id.securityCodeEdit, code.equals("0000") ? "1111" : "0000");
		tap(ask, R.id.okBtn, "验证码无效");
		// Moving the main looper on 100 seconds runs the countdown to its end, which hides its
		// text.
		ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
		assertEquals(View.GONE, info.getVisibility()); // the countdown ran out
		set(ask, R.id.securityCodeEdit, code);
		ask.findViewById(R.id.okBtn).performClick();
		// Success is seen as a new dialog becoming the latest one.
		waitFor("new password dialog", () -> ShadowDialog.getLatestDialog() != ask);
		assertFalse(ask.isShowing());

		Dialog pwd = ShadowDialog.getLatestDialog();
		// New-password rules in order: empty, mismatch, then five characters, which is under the
		// six needed.
		tap(pwd, R.id.okBtn, "请输入新密码");
		set(pwd, R.id.newPwd, "654321");
		set(pwd, R.id.confirmPwd, "654320");
		tap(pwd, R.id.okBtn, "两次输入的新密码不一致");
		set(pwd, R.id.newPwd, "65432");
		set(pwd, R.id.confirmPwd, "65432");
		tap(pwd, R.id.okBtn, "请输入6位以上密码");
		set(pwd, R.id.newPwd, "654321");
		set(pwd, R.id.confirmPwd, "654321");
		tap(pwd, R.id.okBtn, "修改密码成功");
		assertFalse(pwd.isShowing());
		assertEquals(MD5Helper.getMD5Str("654321"), s.find("drivers", "1").get("password").getAsString());
		// Success also opens a separate confirmation dialog, which its OK button closes.
		Dialog done = ShadowDialog.getLatestDialog();
		assertNotSame(pwd, done);
		done.findViewById(R.id.okBtn).performClick();
		assertFalse(done.isShowing());

		// The old password no longer works after the reset.
		tryLogIn(login, DRIVER_MOBILE, DRIVER_PASSWORD, "您的用户名或者密码输入有误");
		assertNotNull(logIn(login, DRIVER_MOBILE, "654321", DriverHomeActivity.class));
	}
}
