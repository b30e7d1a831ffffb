/*
 * Sends create and edit auction requests through the inherited mOperator and routes the matching
 * result to the caller's callback. Each call overwrites mRequestId and mCallback, so only the most
 * recent request is answered.
 */
package com.belvavan.haoyun.business.driver.auction;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewAuctionParam;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverNewAuctionImpl extends AbsHttpOperation {
	/**
	 * Holds the id returned by the last addAuction or editAuction call; onResult ignores results
	 * that carry any other id.
	 */
	private long mRequestId = 0;
	private IBusinessCallback mCallback;

	public void createAuction(String driverId, final String slogan,
			String price,String sourceAddress, String destinationAddress,
			IBusinessCallback callback) {
		mCallback = callback;
		// The empty first argument marks a new auction, whereas editAuction passes the existing
		// auction id in that position.
		DriverNewAuctionParam vParam = new DriverNewAuctionParam("",driverId, slogan,
				price,sourceAddress,  destinationAddress);
		mRequestId = mOperator.addAuction(driverId, vParam);
	}
	public void editAuction(String id,String driverId, final String slogan,
			String price,String sourceAddress, String destinationAddress,
			IBusinessCallback callback) {
		mCallback = callback;
		DriverNewAuctionParam vParam = new DriverNewAuctionParam(id,driverId, slogan,
				price,sourceAddress,  destinationAddress);
		mRequestId = mOperator.editAuction(driverId, vParam);
	}

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getBaseUrl();
	}

	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		if (mRequestId == requestId) {
			// Result code 0 passes the raw body to onSuccess; any other code goes to onFail with
			// both the code and the body.
			if (resultCode == 0) {
				mCallback.onSuccess(httpResult);
			} else {
				if (mCallback != null) {
					mCallback.onFail(resultCode, httpResult);
				}
			}
		}
	}
}
