/*
 * Fetches the driver profile over HTTP and hands the raw reply to one IBusinessCallback.
 * getDriverInfo stores the callback and the request id returned by mOperator. onResult later
 * routes a reply to onSuccess or onFail only when its id matches the stored one, so a newer call
 * replaces both and an older reply is dropped.
 */
package com.belvavan.haoyun.business.driver.info.imp;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.info.IDriverInfo;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.util.DLog;

public class DriverInfoImpl extends AbsHttpOperation implements
		IDriverInfo {

	private static final String TAG = "WareInfoImpl";
	private IBusinessCallback mCallback;
	private long mRequestId;

	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		DLog.d(TAG,"onResult | requestId "+requestId+" httpResult "+httpResult);
		if (mRequestId == requestId) {
			if (resultCode == 0) {
				if (mCallback != null) {
					mCallback.onSuccess(httpResult);
				}
			} else {
				if (mCallback != null) {
					mCallback.onFail(resultCode, httpResult);
				}
			}
		}
	}

	@Override
	public void getDriverInfo(IBusinessCallback callback) {
		this.mCallback = callback;
		// The stored id is only checked here and is not passed to mOperator. An empty or missing
		// id fails at once, synchronously, with a fixed code and null detail, and no request is
		// sent.
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		if (TextUtils.isEmpty(driverId)) {
			if (mCallback != null) {
				mCallback.onFail(801817, null);
			}
			return;
		}
		this.mRequestId = mOperator.getDriverInfo();
		DLog.d(TAG, "getSupplyInfo | mRequestId " + mRequestId);
	}

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getBaseUrl();
	}

}
