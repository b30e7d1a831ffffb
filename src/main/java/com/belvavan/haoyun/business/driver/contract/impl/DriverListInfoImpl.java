/*
 * Looks up a driver's information by id: listDriverInfo checks the id, sends the request through
 * mOperator and remembers its id. onResult then hands only the matching reply to the stored
 * callback.
 */
package com.belvavan.haoyun.business.driver.contract.impl;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.contract.IDriverListInfo;
import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverListInfoImpl extends AbsHttpOperation implements IDriverListInfo {

	private IBusinessCallback mCallback;
	private long mRequestId;
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		// Code 0 counts as success; every other code goes to onFail along with the raw response
		// text.
		if (mRequestId == requestId) {
			if (resultCode == 0) {
				if (mCallback != null)
					mCallback.onSuccess(httpResult);
			} else {
				if (mCallback != null)
					mCallback.onFail(resultCode, httpResult);
			}
		}
	}

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getBaseUrl();
	}

	@Override
	public void listDriverInfo(String driverId, IBusinessCallback callback) {
		this.mCallback = callback;
		// A null or empty driverId reports failure code 801817 at once, without sending a request.
		if (TextUtils.isEmpty(driverId)) {
			if (mCallback != null)
				mCallback.onFail(801817, null);
		} else {
			mRequestId = mOperator.listDriverById(driverId);
		}
	}

}
