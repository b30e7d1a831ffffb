/*
 * Sends the notice-list request through mOperator and keeps its request id and callback. onResult
 * forwards only the reply whose id matches the latest request: resultCode 0 goes to onSuccess, and
 * any other code goes to onFail with the body.
 */
package com.belvavan.haoyun.business.driver.msgbox.notice;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class WareNoticeImpl extends AbsHttpOperation implements IWareNotice{
	private long mRequestId;
	private IBusinessCallback mCallback;

	@Override
	protected String getUrl() {
		return DriverUrlConstants.getNoticeUrl();
	}

	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		if (mRequestId != requestId) {
			return;
		}
		if (resultCode == 0) {
			if (mCallback != null)
				mCallback.onSuccess(httpResult);
		} else {
			if (mCallback != null)
				mCallback.onFail(resultCode, httpResult);
		}
	}

	@Override
	public void listAllNotice(int type, int page, int pageNum,
			IBusinessCallback callback) {
		mCallback = callback;
		// Type must be 0 to 2. The page check fails only when page and pageNum are both negative.
		// Bad input fails at once with 801817 and no request.
		if (type > 2 || (page < 0 && pageNum < 0) || type < 0) {
			if (mCallback !=null) {
				mCallback.onFail(801817, null);
			}
			return;
		}
		
		mRequestId = mOperator.listNotice(type, page, pageNum);
	}

}
