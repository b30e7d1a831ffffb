/*
 * Receives the HTTP reply for a payment-result notice sent to the notice URL and passes it to a
 * stored business callback. onResult ignores replies whose request id differs from mRequestId. It
 * then maps response code 0 to onSuccess and any other code to onFail, passing the body in both
 * cases.
 */
package com.belvavan.haoyun.business.driver.pay;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class PayResultImpl extends AbsHttpOperation{
	
	private IBusinessCallback mCallback;
	private long mRequestId;

	@Override
	public void onResult(int responseCode, long requestId, String responseBody) {
		if(mRequestId != requestId){
			return;
		}
		if(responseCode == 0){
			if(mCallback != null){
				mCallback.onSuccess(responseBody);
			}
		} else{
			if(mCallback != null){
				mCallback.onFail(responseCode, responseBody);
			}
		}
	}

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getNoticeUrl();
	}
}
