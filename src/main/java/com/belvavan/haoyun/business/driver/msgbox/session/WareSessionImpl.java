/*
 * Requests the session list for one driver id through mOperator and keeps the request id and
 * callback.
 */
package com.belvavan.haoyun.business.driver.msgbox.session;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class WareSessionImpl extends AbsHttpOperation implements IWareSession{
	private long mRequestId;
	private IBusinessCallback mCallback;
	@Override
	protected String getUrl() {
		return DriverUrlConstants.getSessionUrl();
	}

	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		// A later call replaces mRequestId and mCallback, so a reply to an earlier request is
		// dropped here.
		if (mRequestId != requestId) {
			return;
		}
		// Result code 0 goes to onSuccess; any other code goes to onFail with the reply body as
		// the detail.
		if (resultCode == 0) {
			if (mCallback != null)
				mCallback.onSuccess(httpResult);
		} else {
			if (mCallback != null)
				mCallback.onFail(resultCode, httpResult);
		}
	}

	@Override
	public void listAllSessions(String driverId,
			IBusinessCallback callback) {
		mCallback = callback;
		// An empty driverId fails at once with 801817 and a null detail; no request is sent.
		if (TextUtils.isEmpty(driverId)) {
			if (mCallback != null) {
				mCallback.onFail(801817, null);
			}
			return;
		}
		mRequestId = mOperator.listAllSession(driverId);
	}

}
