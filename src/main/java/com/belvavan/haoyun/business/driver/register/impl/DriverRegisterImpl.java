/*
 * Submits a driver registration and reports the outcome through an IBusinessCallback. register
 * checks the mobile, password and code, hashes the password with MD5 and sends it through
 * mOperator. It keeps the returned request id. onResult forwards only the response whose id
 * matches. Each call overwrites mCallback and mRequestId, so only the latest request's result
 * reaches a callback.
 */
package com.belvavan.haoyun.business.driver.register.impl;

import android.text.TextUtils;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverRegisterImpl extends AbsHttpOperation{

    private long mRequestId = 0;
    private IBusinessCallback mCallback;

    public void register(String realName, String mobile, String password, String securityCode, IBusinessCallback callback) {
        mCallback = callback;
        // realName is not checked, so an empty name is still sent.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || TextUtils.isEmpty(securityCode)) {
            if (mCallback != null) {
                // invalid parameter
                mCallback.onFail(801817, null);
            }
        } else {
            // The server receives the password's MD5 digest, never the plain text.
            String pswMD5 = MD5Helper.getMD5Str(password);
            mRequestId = mOperator.register(realName, mobile, pswMD5, securityCode);
        }
    }

    @Override
    protected String getUrl() {
        return DriverUrlConstants.getBaseUrl();
    }

    @Override
    public void onResult(int responseCode, long requestId, String responseData) {
        // Responses carrying any other request id are ignored.
        if (mRequestId == requestId) {
            // A code of 0 means success; any other code goes to onFail with the raw response body.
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

}
