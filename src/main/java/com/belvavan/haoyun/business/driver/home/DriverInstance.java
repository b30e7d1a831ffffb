package com.belvavan.haoyun.business.driver.home;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.http.bean.DriverInfoParam;

/**
 * Profile of the logged-in driver (the JSON of GET driver/{id}, the same fields PUT driver/{id}
 * sends), kept in memory once set.
 */
public class DriverInstance extends DriverInfoParam {
	private static DriverInstance instance;

	/**
	 * Null until a profile has been loaded or saved.
	 */
	public static DriverInstance getInstance() {
		return instance;
	}

	public static void setInstance(DriverInstance di) {
		instance = di;
	}

	/**
	 * True when the fields the info screen (DriverInfoActivity) requires are all filled in.
	 */
	public static boolean hasCompleteInfo() {
		DriverInstance di = instance;
		return di != null && !TextUtils.isEmpty(di.getRealName()) && !TextUtils.isEmpty(di.getMobilePhone())
				&& !TextUtils.isEmpty(di.getIssueDate()) && !TextUtils.isEmpty(di.getVerifyDate())
				&& !TextUtils.isEmpty(di.getDrivingLicense()) && !TextUtils.isEmpty(di.getCompanyName())
				&& !TextUtils.isEmpty(di.getCompanyAddr());
	}
}
