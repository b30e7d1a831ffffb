/*
 * Sends a status update for one driver id and supply id, with a direction, through mOperator, and
 * reports the reply to the callback. onResult ignores replies whose id differs from the latest
 * request. Code 0 goes to onSuccess, and other codes go to onFail with the body.
 */
package com.belvavan.haoyun.business.driver.msgbox.session;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class LeaveUpdateStatusImpl extends AbsHttpOperation implements IUpdateLeaveStatus {
	private long mRequestId;
	private IBusinessCallback mCallback;
	@Override
	protected String getUrl() {
		return DriverUrlConstants.getLeaveUrl();
	}
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		if (mRequestId != requestId) {
			return;
		}
		if (resultCode == 0) {
			if (mCallback != null)
				mCallback.onSuccess(httpResult);
		} else {
			if (mCallback != null)
				mCallback.onFail(resultCode, httpResult);
		}
	}

	@Override
	public void updateLeaveStatus(String driverId, String supplyId,
			String direction, IBusinessCallback callback) {
		mCallback = callback;
		// Empty ids fail at once with 801817 and no request; direction is not checked.
		if (TextUtils.isEmpty(driverId) || TextUtils.isEmpty(supplyId)) {
			if (mCallback != null) {
				mCallback.onFail(801817, null);
			}
			return;
		}
		mRequestId = mOperator.updateLeaveStatus(driverId, supplyId, direction);

	}

}
