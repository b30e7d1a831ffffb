/*
 * Asks the server to send a verification code to a mobile number. It uses the same pattern as
 * registration: store the callback, check input, send the request through mOperator and remember
 * its id. onResult then delivers only the matching response, as success on code 0 or failure
 * otherwise.
 */
package com.belvavan.haoyun.business.driver.register.impl;

import android.text.TextUtils;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverVeriryImpl extends AbsHttpOperation {

    private long mRequestId;
    private IBusinessCallback mCallback;

    @Override
    public void onResult(int responseCode, long requestId, String responseData) {
        if (mRequestId == requestId) {
            if (responseCode == 0) {
                if (mCallback != null) {
                    mCallback.onSuccess(responseData);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onFail(responseCode, responseData);
                }
            }

        }
    }

    @Override
    protected String getUrl() {
        // Requests go to the verification-code address, not the base URL used for registration.
        return DriverUrlConstants.getVertifyCode();
    }

    public void getVerifyCode(String mobile, String type, IBusinessCallback callback){
        mCallback = callback;
        // Only the mobile number is checked; type is passed through as given.
        if(TextUtils.isEmpty(mobile)){
            if (mCallback != null){
                // invalid parameter
                mCallback.onFail(801817, null);
            }
            // The early return leaves mRequestId at the previous request's value.
            return;
        }
        mRequestId = mOperator.getVerifyCode(mobile, type);
    }
}
