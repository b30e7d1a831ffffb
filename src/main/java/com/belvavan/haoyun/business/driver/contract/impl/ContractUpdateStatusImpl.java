/*
 * Sends a status change for one contract: updateContractStatus turns the numeric id into text and
 * hands it, with the new status, to mOperator. onResult then passes the matching reply to the
 * caller's callback.
 */
package com.belvavan.haoyun.business.driver.contract.impl;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class ContractUpdateStatusImpl extends AbsHttpOperation {

	private IBusinessCallback mCallback;
	private long mRequestId;
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		// Replies carrying any other request id are ignored.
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

	public void updateContractStatus(int contractId, int status, IBusinessCallback callback) {
		this.mCallback = callback;
		// The int is turned into text by string concatenation, so 42 becomes "42", and that text
		// is the id sent to the operator.
		String id = contractId + "";
		if (TextUtils.isEmpty(id)) {
			if (mCallback != null)
				mCallback.onFail(801817, null);
		} else {
			mRequestId = mOperator.updateContractStatus(id, status);
		}
	}

	
}
