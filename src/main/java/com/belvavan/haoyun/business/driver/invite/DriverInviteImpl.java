/*
 * Sends a friend invitation for a driver and reports the reply to the caller's callback. onResult
 * forwards only the reply whose id matches the last invite call: success on result code zero,
 * failure otherwise.
 */
package com.belvavan.haoyun.business.driver.invite;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverInviteImpl extends AbsHttpOperation {
	
	private IBusinessCallback mCallback;
	private long mRequestId = 0;

	public void invite(String driverId,String mobiles,IBusinessCallback callback){
		mCallback = callback;
		// Each call overwrites the callback and the id, so a reply to an earlier invite is
		// ignored.
		mRequestId = mOperator.inviteFirends(driverId,mobiles);
	}
	@Override
	protected String getUrl() {
		return DriverUrlConstants.getBaseUrl();
	}

	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		if (mRequestId == requestId) {
			if (resultCode == 0) {
				if (mCallback != null){
					mCallback.onSuccess(httpResult);
				}
			} else {
				if (mCallback != null){
					mCallback.onFail(resultCode, httpResult);
				}
			}
		}
	}
}
