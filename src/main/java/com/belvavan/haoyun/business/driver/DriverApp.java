/*
 * On process start, runs the parent setup, initializes shared then driver-specific settings with
 * this application context, and registers the crash handler singleton.
 */
package com.belvavan.haoyun.business.driver;

import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.app.HaoyunApplication;
import com.belvavan.haoyun.common.setting.CommonSettings;

public class DriverApp extends HaoyunApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		CommonSettings.init(this);
		DriverSettings.init(this);
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
	}
}
