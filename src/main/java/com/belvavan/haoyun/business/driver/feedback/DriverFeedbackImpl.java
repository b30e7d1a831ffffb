/*
 * Sends a driver feedback request and reports the outcome to one callback. addFeedback stores the
 * callback, checks the driver id, title and body, and then either fails at once or starts the
 * request through the inherited operator, saving the returned id. onResult forwards only results
 * whose id matches the saved one, passing status 0 to onSuccess and any other status to onFail.
 */
package com.belvavan.haoyun.business.driver.feedback;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;

public class DriverFeedbackImpl extends AbsHttpOperation {
	private IBusinessCallback mCallback;
	/**
	 * Each addFeedback call overwrites this id and the callback, so only the most recent call on
	 * an instance is answered.
	 */
	private long mRequestId;

	public DriverFeedbackImpl() {
		super();
	}

	@Override
	public void onResult(int status, long requestId, String result) {
		if (this.mRequestId == requestId) {
			if (status == 0) {
				if (mCallback != null) {
					mCallback.onSuccess(result);
				}
			} else {
				if (mCallback != null) {
					mCallback.onFail(status, result);
				}
			}
		}
	}

	public void addFeedback(String title, String body, IBusinessCallback callback) {
		this.mCallback = callback;
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		// A null or empty driver id, title or body fails synchronously on the caller's thread, and
		// no request is sent.
		if (TextUtils.isEmpty(driverId) || TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
			if (mCallback != null) {
				// parameter error
				mCallback.onFail(801817, null);
			}
		} else {
			this.mRequestId = this.mOperator.addFeedback(driverId, title, body);
		}
	}

	/**
	 * Supplies the feedback endpoint to the base class.
	 */
	protected String getUrl() {
		return DriverUrlConstants.getFeedbackUrl();
	}
}
