/*
 * Sends a leave-message request through the inherited mOperator and returns its result to one
 * business callback. leaveMessage stores the callback and the request id. onResult ignores any
 * result whose id differs from the latest one, then maps code 0 to onSuccess and every other code
 * to onFail with the raw response. getUrl supplies the endpoint.
 */
package com.belvavan.haoyun.business.driver.supply.online_contact;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.bean.DriverLeaveMessageParam;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class WareLeaveMsgImpl extends AbsHttpOperation implements IWareLeaveMessage
{
    private long mRequestId;

    private IBusinessCallback mCallback;

    @Override
    public void onResult(int resultCode, long requestId, String httpResult)
    {
        // Only the most recent request id is kept, so if one instance sends twice, the earlier
        // request's result is discarded.
        if(mRequestId == requestId)
        {
            if (resultCode == 0)
            {
                if(mCallback != null)
                {
                	mCallback.onSuccess(httpResult);
                }
            }
            else
            {
                if(mCallback != null)
                {
                	mCallback.onFail(resultCode, httpResult);
                }
            }
        }
    }
    
    
  

	@Override
	protected String getUrl() {
		
		return DriverUrlConstants.getLeaveUrl();
	}

	@Override
	public void leaveMessage(DriverLeaveMessageParam msgParam,
			IBusinessCallback callback) {
		this.mCallback = callback;
		// With a null parameter, no request is made and mRequestId keeps its previous value; the
		// failure is reported synchronously, before leaveMessage returns.
		if (msgParam == null) {
			if (null != mCallback) {
				// local error code for missing request parameters
				mCallback.onFail(801817, null);
			}
		} else {
			mRequestId = mOperator.leaveMessage(msgParam);
		}

	}
}
