/*
 * Logs in as a driver against the server from server() and opens the about page from the side
 * menu. It then checks that the page shows the platform name. It also checks that one content view
 * holds both the mission heading and the values heading.
 */
package com.belvavan.haoyun.business.driver.about;

import static com.belvavan.haoyun.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

	@Test
	public void aboutUsShowsTheCompanyText() throws Exception {
		server();
		DriverHomeActivity home = logIn(DriverHomeActivity.class);
		clickMenu(home, "关于我们");
		AboutActivity about = next(home, AboutActivity.class);
		assertNotNull(findText(about.getWindow().getDecorView(), "好运168平台"));
		String text = ((TextView) about.findViewById(R.id.ware_about_content_txt)).getText().toString();
		assertTrue(text.contains("我们的使命：") && text.contains("我们的价值观："));
	}
}
