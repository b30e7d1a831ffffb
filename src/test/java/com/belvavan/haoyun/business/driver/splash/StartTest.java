/*
 * Checks the app's start-up path under Robolectric through one helper that builds the splash
 * screen and idles the main looper for 3 seconds, so anything the splash posted with up to that
 * delay runs before the next started activity is read. On a first run the helper expects the guide
 * screen: it jumps the pager and taps the bottom container, which must finish the guide and open
 * login. Otherwise it expects login straight from the splash. The second test stores the first-run
 * flag before the splash is built, because the splash reads it when choosing where to go.
 */
package com.belvavan.haoyun.business.driver.splash;

import static com.belvavan.haoyun.TestSupport.clickText;
import static com.belvavan.haoyun.TestSupport.next;
import static com.belvavan.haoyun.TestSupport.waitForToast;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.belvavan.haoyun.business.driver.DriverApp;
import com.belvavan.haoyun.business.driver.login.DriverLoginActivity;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static DriverLoginActivity startToLogin(boolean firstRun) {
		WareSplashActivity splash = Robolectric.buildActivity(WareSplashActivity.class).setup().get();
		// Without this idle, next() would look for a started activity before the splash's delayed
		// hand-off ran.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		if (!firstRun) {
			return next(splash, DriverLoginActivity.class);
		}
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Moves to page index 3 with no animation, and the idle below lets the pager settle before
		// the click.
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.mBottomContainer).performClick();
		assertTrue(guide.isFinishing());
		return next(guide, DriverLoginActivity.class);
	}

	@Test
	public void firstRunWalksTheGuideToLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DriverApp);
		DriverLoginActivity login = startToLogin(true);
		// With the phone field left empty, tapping login must raise the empty-phone toast.
		clickText(login, "登录");
		waitForToast("请输入手机号");
	}

	@Test
	public void laterRunsOpenLoginDirectly() {
		DriverSettings.DriverInfo.setString("DriverSettings.IS_FIRST_IN", "1");
		startToLogin(false);
	}
}
