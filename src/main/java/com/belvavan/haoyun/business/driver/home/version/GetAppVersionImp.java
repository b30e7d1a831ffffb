/*
 * Asks the inherited operator for app version data and passes only the matching HTTP result to a
 * callback, as success for code 0 and as failure otherwise.
 */
package com.belvavan.haoyun.business.driver.home.version;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class GetAppVersionImp extends AbsHttpOperation{

	private long mRequestId;

	private IBusinessCallback mCallback;

	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		// Only the id from the latest getVersion call matches, so results from older or other
		// requests are ignored.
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
	
	@Override
	protected String getUrl() {
		return DriverUrlConstants.getVersion();
	}
	
	public void getVersion(int page,int pageNum,int category, int appType,IBusinessCallback callback) {
		mCallback = callback;
		// The returned id is kept so that onResult can match its reply.
		mRequestId = mOperator.getVersion(page,pageNum,category, appType);
	}

}
