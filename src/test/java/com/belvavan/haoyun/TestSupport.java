package com.belvavan.haoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.login.DriverLoginActivity;
import com.belvavan.haoyun.common.model.menu.MenuItem;
import com.belvavan.haoyun.common.view.BaseMenuView;
import com.belvavan.haoyun.common.view.BaseView;
import com.belvavan.haoyun.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the replacement server (stubs/) started once in this process at the address
 * that the haoyun.server setting gives the app, and set back to its seed for each test; waiting
 * on the app's background requests; and walking from one screen to the next as the app starts them.
 */
public final class TestSupport {
	public static final String DRIVER_MOBILE = "13800000000";
	public static final String DRIVER_PASSWORD = "123456";
	private static final String SERVER_STOP = "haoyun.stub.stop";
	private static StubServer sServer;
	private static Runnable sStop;

	private TestSupport() {
	}

	/** The server, back at its seed, on the port that the setting haoyun.server names (the pom sets it). */
	public static synchronized StubServer server() throws Exception {
		// Each Robolectric sandbox has its own copy of this class: the one that asks takes the port over.
		Object holder = System.getProperties().get(SERVER_STOP);
		if (sServer == null || holder != sStop) {
			if (holder != null) {
				((Runnable) holder).run();
			}
			sServer = StubServer.start(URI.create(System.getProperty("haoyun.server")).getPort());
			sStop = sServer::stop;
			System.getProperties().put(SERVER_STOP, sStop);
		}
		sServer.reset();
		return sServer;
	}

	/** Runs the step while the server is held busy for 10 s, and checks that the step didn't wait for it. */
	public static <T> T whileServerBusy(StubServer s, Callable<T> step) throws Exception {
		CountDownLatch held = new CountDownLatch(1), done = new CountDownLatch(1);
		new Thread(() -> {
			synchronized (s) {
				held.countDown();
				try {
					done.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		}).start();
		held.await();
		long start = System.currentTimeMillis();
		T result = step.call();
		done.countDown();
		assertTrue("the screen waits for the server", System.currentTimeMillis() - start < 10000);
		return result;
	}

	/** Runs the main looper until the condition holds: the app's requests run on other threads. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for a toast with this text. */
	public static void waitForToast(String text) {
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	/** The activity that from started, built and shown as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits until from starts an activity, then opens it. */
	public static <T extends Activity> T waitForNext(Activity from, Class<T> expected) {
		waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, expected);
	}

	/** The first view under root that shows this text. */
	public static View findText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void clickText(Activity activity, String text) {
		View view = findText(activity.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, view);
		view.performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens the home screen's side menu with its title image and taps the item with this name. */
	public static void clickMenu(Activity home, String name) {
		find(home, BaseView.class).getmLeftTitleImg().performClick();
		ListView menu = find(home, BaseMenuView.class).getListView();
		for (int i = 0; i < menu.getCount(); i++) {
			if (((MenuItem) menu.getItemAtPosition(i)).getName().equals(name)) {
				tap(menu, i);
				return;
			}
		}
		fail("no menu item " + name);
	}

	/** The first shown view of this type under v. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
			return (T) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T extends View> T find(Activity a, Class<T> type) {
		return find(a.getWindow().getDecorView(), type);
	}

	public static void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Logs in on the login screen as a user would and returns the screen that opens (home). */
	public static <T extends Activity> T logIn(Class<T> home) throws Exception {
		DriverLoginActivity login = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
		return logIn(login, DRIVER_MOBILE, DRIVER_PASSWORD, home);
	}

	public static <T extends Activity> T logIn(DriverLoginActivity login, String mobile, String password, Class<T> home) {
		View root = login.getWindow().getDecorView();
		((EditText) findHint(root, "请输入手机号")).setText(mobile);
		((EditText) findHint(root, "请输入密码")).setText(password);
		clickText(login, "登录");
		return waitForNext(login, home);
	}

	public static View findHint(View root, String hint) {
		if (root instanceof EditText && hint.contentEquals(((EditText) root).getHint())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findHint(((ViewGroup) root).getChildAt(i), hint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
