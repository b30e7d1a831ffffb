/*
 * Requests one page of a driver's contract requests for a single status. It checks the inputs
 * before sending and forwards only the reply whose id matches the latest request to the stored
 * callback.
 */
package com.belvavan.haoyun.business.driver.contract.impl;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class ContractRequestListImpl extends AbsHttpOperation {

	private IBusinessCallback mCallback;
	private long mRequestId;
	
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

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getRequestUrl();
	}

	public void listContractRequest(String driverId, int status, int page,
			int pageNum, IBusinessCallback callback) {
		this.mCallback = callback;
		if (!checkStatus(status)) {
			if (mCallback != null)
				mCallback.onFail(801817, null);
		} else if (page < 0 || pageNum < 0){
			if (mCallback != null)
				mCallback.onFail(801817, null);
		} else {
			mRequestId = mOperator.listContracRequest(driverId, status, page, pageNum);
		}
	}

	/**
	 * Only 0 or 1 is accepted; any other value, such as 2, makes listContractRequest fail with
	 * 801817.
	 */
	private boolean checkStatus(int status) {
		return status == 0 || status == 1;
	}
}
