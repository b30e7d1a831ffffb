/*
 * Fetches one contract's details: contractDetail stores the callback, rejects an empty id at once,
 * and otherwise asks mOperator to send the request and keeps its id so that onResult forwards only
 * the matching reply.
 */
package com.belvavan.haoyun.business.driver.contract.impl;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.contract.IContractDetail;
import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class ContractDetailImpl extends AbsHttpOperation implements IContractDetail {

	private IBusinessCallback mCallback;
	private long mRequestId;
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		// A reply whose id differs from the latest request's id is dropped without notice.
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
		return null;
	}

	
	@Override
	public void contractDetail(String contractId, IBusinessCallback callback) {
		this.mCallback = callback;
		// A null or empty contractId fails synchronously with code 801817, and no request is sent.
		if (TextUtils.isEmpty(contractId)) {
			if (mCallback != null)
				mCallback.onFail(801817, null);
		} else {
			mRequestId = mOperator.contractDetail(contractId);
		}
		
	}

}
