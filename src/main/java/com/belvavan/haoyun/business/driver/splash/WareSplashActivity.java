/*
 * Picks the screen after the splash: the guide when the stored first-in value is null or empty,
 * otherwise driver login. The splash then closes.
 */
package com.belvavan.haoyun.business.driver.splash;

import android.content.Intent;
import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.login.DriverLoginActivity;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.activity.SplashBaseActivity;
import com.belvavan.haoyun.common.util.DLog;
import com.belvavan.haoyun.common.util.DensityUtil;

public class WareSplashActivity extends SplashBaseActivity {

	private static final String TAG = "WareSplashActivity";
	
	@Override
	protected void startHomeOrLoginActivity() 
	{
		// These two lines only log the dp value of a fixed 1106-pixel height and have no effect on
		// which screen opens.
		int physicalPixelHeight = 1106;	
		DLog.d(TAG, "dp : "+ DensityUtil.px2dp(this, physicalPixelHeight));
		String isFirstIn = DriverSettings.DriverInfo.getString("DriverSettings.IS_FIRST_IN");
		// TextUtils.isEmpty is true for both null and "", so a key that was never stored also
		// leads to the guide.
		if(TextUtils.isEmpty(isFirstIn))
		{
			Intent intent = new Intent(this,GuideActivity.class);
			startActivity(intent);
		}
		else
		{
			Intent loginIntent = new Intent(this,DriverLoginActivity.class);
			startActivity(loginIntent);
		}
		// Runs after either branch, so Back from the next screen never returns to the splash.
		finish();
	}
}
