/*
 * Sends a contract request for a vehicle id and a merchandise id, then forwards the reply that
 * carries the stored request id to the caller's callback.
 */
package com.belvavan.haoyun.business.driver.contract.impl;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverRequestContractImpl extends AbsHttpOperation {

	private IBusinessCallback mCallback;
	/**
	 * Stays 0 until request() saves the id returned by mOperator.
	 */
	private long mRequestId = 0;
	
    public void request(String vehId, String merchId, IBusinessCallback callback) {
    	this.mCallback = callback;
    	// Neither id is checked here; both go straight to mOperator.
    	mRequestId = mOperator.requestContract(vehId, merchId);
    }

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getRequestUrl();
	}

	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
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
}
