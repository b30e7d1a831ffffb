/*
 * Sends a driver update through the inherited mOperator and passes the matching reply to the
 * caller's IBusinessCallback. update stores the callback and the request id the operator returns.
 * onResult ignores replies with any other id and treats result code 0 as success.
 */
package com.belvavan.haoyun.business.driver.info;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.bean.DriverInfoParam;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverUpdateImpl extends AbsHttpOperation {
	private IBusinessCallback mCallback = null;
    private long mRequestId = 0;
    
    public void update(String driverId, DriverInfoParam param, IBusinessCallback callback){
    	mCallback = callback;
    	mRequestId = mOperator.updateDriver(driverId, param);
    }

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getBaseUrl();
	}

	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		// Replies are matched by the id stored in update. Non-zero codes reach onFail with the raw
		// reply text as the detail.
		if(mRequestId == requestId){
            if(resultCode == 0){
                mCallback.onSuccess(httpResult);
            }else{
                if(mCallback!=null){
                    mCallback.onFail(resultCode, httpResult);
                }
            }
        }
	}

}
