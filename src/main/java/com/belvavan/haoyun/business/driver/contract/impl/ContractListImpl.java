/*
 * Requests one page of a driver's contracts, filtered by a set of status values. It checks the
 * arguments first, then matches the asynchronous reply to the stored request id before handing it
 * to the caller's callback.
 */
package com.belvavan.haoyun.business.driver.contract.impl;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class ContractListImpl extends AbsHttpOperation {

	private IBusinessCallback mCallback;
	private long mRequestId;
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		// Only the reply to the most recent listAllContract call gets through. If calls with ids 5
		// and then 6 overlap, a late reply for 5 is ignored.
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
		return DriverUrlConstants.getContractUrl();
	}

	
	public void listAllContract(String driverId, int[] status, int page, int pageNum, IBusinessCallback callback) {
		this.mCallback = callback;
		// 判断参数是否合法
		if (!checkStatus(status)) {
			if (mCallback != null)
				mCallback.onFail(801817, null);
		} else if (page < 0 || pageNum < 0){
			if (mCallback != null)
				mCallback.onFail(801817, null);
		} else
			mRequestId = mOperator.listContracts(driverId, status, page, pageNum);
	}

	private boolean checkStatus(int[] status) {
		if (status == null || status.length == 0)
			return false;
		else
			return true;
	}
}
