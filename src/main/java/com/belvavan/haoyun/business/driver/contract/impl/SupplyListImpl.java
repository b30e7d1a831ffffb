/*
 * Fetches information for one supply id: listSupplyInfo checks the id and sends the request
 * through mOperator. onResult delivers only the reply whose id equals the saved one to the
 * callback.
 */
package com.belvavan.haoyun.business.driver.contract.impl;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.contract.ISupplyList;
import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class SupplyListImpl extends AbsHttpOperation implements ISupplyList {

	private IBusinessCallback mCallback;
	private long mRequestId;
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		// Each new call overwrites mCallback and mRequestId, so only the latest request is
		// reported.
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
		return DriverUrlConstants.getSupply();
	}

	@Override
	public void listSupplyInfo(String supplyId, IBusinessCallback callback) {
		this.mCallback = callback;
		// A null or empty supplyId fails at once with 801817 and leaves mRequestId unchanged.
		if (TextUtils.isEmpty(supplyId)) {
			if (mCallback != null)
				mCallback.onFail(801817, null);
		} else {
			mRequestId = mOperator.listSupplyInfo(supplyId);
		}
	}

}
