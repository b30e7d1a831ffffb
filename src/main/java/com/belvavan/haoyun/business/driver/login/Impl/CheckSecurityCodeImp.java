/*
 * Asks the server, through the inherited mOperator, to verify a mobile number's security code and
 * hands the outcome to the caller's callback. checkCode saves the callback and the returned
 * request id; onResult acts only on the reply with that id, sending code 0 to onSuccess and any
 * other code to onFail.
 */
package com.belvavan.haoyun.business.driver.login.Impl;

import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

/**
 * 验证验证码
 */
public class CheckSecurityCodeImp extends AbsHttpOperation {

    private IBusinessCallback mCallback;
    private long mRequestId;

    /*绑定做出请求之后的回调函数*/
    @Override
    public void onResult(int resultCode, long requestId, String httpResult) {
        if (mRequestId == requestId) {
            if (resultCode == 0) {
                if (mCallback != null) {//成功获得回调
                    mCallback.onSuccess(httpResult);
                }
            } else {
                if (mCallback != null) {//回调中出现错误
                    mCallback.onFail(resultCode, httpResult);
                }
            }
        }
    }


    /**
     * 验证原手机验证码
     *
     */
    public void checkCode(String mobile, String code, IBusinessCallback callback) {
        mCallback = callback;
        // A later call replaces this id, so replies to earlier calls are ignored.
        mRequestId = mOperator.checkSecurityCode(mobile, code);
    }

    /**
     * 调用外部工具方法获得请求地址
     */
    @Override
    protected String getUrl() {//请求地址在外部定义
        return DriverUrlConstants.getFindpass();
    }
}
