/*
 * Routes a finished HTTP request back to a business callback: onResult passes on only the reply
 * whose id equals mRequestId, sending code 0 to onSuccess and any other code, with the raw body,
 * to onFail.
 */
package com.belvavan.haoyun.business.driver.contract.impl;

import com.belvavan.haoyun.business.driver.contract.IContractAdd;
import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class ContractAddImpl extends AbsHttpOperation implements IContractAdd {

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
		return null;
	}

}
