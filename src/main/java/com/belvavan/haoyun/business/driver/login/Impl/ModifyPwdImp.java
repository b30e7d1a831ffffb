/*
 * Sends a password reset for a mobile number through the inherited mOperator and hands the outcome
 * to the caller's callback. modifyPwd saves the callback and the returned request id; onResult
 * acts only on the reply with that id, sending code 0 to onSuccess and any other code to onFail.
 */
package com.belvavan.haoyun.business.driver.login.Impl;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

/**
 * 重置密码
 */
public class ModifyPwdImp extends AbsHttpOperation {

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
     * 修改密码，密码以MD5形式提交
     *
     */
    public void modifyPwd(String mobile, String pwd, String type, IBusinessCallback callback) {
        mCallback = callback;
        // The plain password is hashed with MD5 here, so mOperator receives only the digest.
        String pwdMd5 = MD5Helper.getMD5Str(pwd);
        mRequestId = mOperator.modifyPwd(mobile, pwdMd5, type);
    }

    /**
     * 调用外部工具方法获得请求地址
     */
    @Override
    protected String getUrl() {//请求地址在外部定义
        return DriverUrlConstants.getFindpass();
    }
}
