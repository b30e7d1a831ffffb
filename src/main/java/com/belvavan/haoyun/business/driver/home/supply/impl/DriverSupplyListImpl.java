/*
 * Requests one page of supply listings filtered by source, destination, status, load date and load
 * range, and passes the matching response to a single callback. getSupplyList stores the callback
 * and the request id returned by the inherited operator. onResult acts only on a result that
 * carries that id: code 0 goes to onSuccess and any other code to onFail.
 */
package com.belvavan.haoyun.business.driver.home.supply.impl;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverSupplyListImpl extends AbsHttpOperation{

/**
 * Starts at 0. Each call to getSupplyList overwrites it, so only the latest request's result
 * reaches the callback.
 */
private long mRequestId = 0;
	
	private IBusinessCallback mCallback;
	
	public void getSupplyList(String source, String dest, String status, String loadDate, String minLoad,
			String maxLoad, int page,int pageNum, IBusinessCallback callback) {
		
		mCallback = callback;
		mRequestId = mOperator.listMerch(source,dest,status,loadDate,minLoad,maxLoad,page, pageNum);
	}

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getMerchUrl();
	}
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		if (mRequestId != requestId) {
			return;
		}
		
		if (resultCode == 0) {
			if (mCallback != null) {
				mCallback.onSuccess(httpResult);
			}
		} else if (mCallback != null) {
			mCallback.onFail(resultCode, httpResult);
		}
	}

}
