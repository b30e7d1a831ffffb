/*
 * Sends add-vehicle and edit-vehicle requests through the inherited operator and routes the
 * matching response to one business callback. Each call stores the returned request id and the
 * callback, and onResult forwards only the response whose id matches.
 */
package com.belvavan.haoyun.business.driver.vehicle;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewVehicleParam;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverNewVehicleImpl extends AbsHttpOperation {
	private long mRequestId = 0;
	private IBusinessCallback mCallback;
	
	/**
	 * Overwrites any pending request id and callback, so a later response to an earlier request is
	 * ignored by onResult.
	 */
	public void createVehicle(String driverId, DriverNewVehicleParam vParam, IBusinessCallback callback) {
		this.mCallback = callback;
		mRequestId = mOperator.addVehicle(driverId, vParam);
	}
	
	public void editVehicle(String driverId, DriverNewVehicleParam vParam, IBusinessCallback callback) {
		this.mCallback = callback;
		mRequestId = mOperator.editVehicle(driverId, vParam);
	}
	
	@Override
	protected String getUrl() {
		return DriverUrlConstants.getBaseUrl();
	}
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		if (mRequestId == requestId) {
			// Result code 0 means success; any other code goes to onFail with the raw body.
			if (resultCode == 0) {
				if (mCallback != null) {
					mCallback.onSuccess(httpResult);
				}
			} else {
				if (mCallback != null) {
					mCallback.onFail(resultCode, httpResult);
				}
			}
		}
	}
	

}
