/*
 * Runs the app start as one test: it starts the stub server, builds the splash activity, moves the
 * main looper's clock forward, and then follows each started activity through the guide pages,
 * login and home using TestSupport.next and logIn. After each step save draws the activity's
 * window into a 720×1280 bitmap and writes it as a numbered PNG, so the files sort in the order
 * the screens appeared.
 */
package com.belvavan.haoyun;

import static com.belvavan.haoyun.TestSupport.next;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.login.DriverLoginActivity;
import com.belvavan.haoyun.business.driver.splash.GuideActivity;
import com.belvavan.haoyun.business.driver.splash.WareSplashActivity;
import com.belvavan.haoyun.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way its host runs it: the launcher activity under DriverApp from the manifest,
 * against the replacement server, walking splash, guide, login and home as a user would, and saves a
 * PNG of each screen under target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunch {
	/**
	 * Incremented before use, so the first shot is 01-splash.png and the home shot is 07-home.png.
	 */
	private int mShot;

	@Test
	public void launch() throws Exception {
		TestSupport.server();
		WareSplashActivity splash = Robolectric.buildActivity(WareSplashActivity.class).setup().get();
		save(splash, "splash");
		// Lets work that the splash posted with up to 3 s of delay run; next fails if that work
		// has not started an activity by then.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Pages 0 to 3 are saved as guide-1 to guide-4; smoothScroll false switches the page at
		// once, so no half-scrolled frame is captured.
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page, false);
			save(guide, "guide-" + (page + 1));
		}
		// This click is what starts the login activity that next then takes up.
		guide.findViewById(R.id.mBottomContainer).performClick();
		DriverLoginActivity login = next(guide, DriverLoginActivity.class);
		save(login, "login");
		DriverHomeActivity home = TestSupport.logIn(login, TestSupport.DRIVER_MOBILE, TestSupport.DRIVER_PASSWORD,
				DriverHomeActivity.class);
		// Runs work that the home screen posted with up to 2 s of delay, so the shot shows its
		// loaded state.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		save(home, "home");
	}

	private void save(Activity activity, String name) throws Exception {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		// 720×1280 px is the configured 360×640 dp at xhdpi, where density is 2.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// %02d pads the counter, so the third shot is written as 03-guide-2.png.
		File file = new File(dir, String.format("%02d-%s.png", ++mShot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
