/*
 * Sends a driver login request with the phone number and an MD5 hash of the password. It reports
 * the reply to the caller's callback only if the reply's request id matches the latest login call.
 */
package com.belvavan.haoyun.business.driver.login;

import android.text.TextUtils;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.http.AbsHttpOperation;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public class DriverLoginImpl extends AbsHttpOperation{

	private long mRequestId;
	private IBusinessCallback mCallback;
	
	@Override
	public void onResult(int resultCode, long requestId, String httpResult) {
		if(mRequestId == requestId){
			if(resultCode == 0){
				if (mCallback != null){
					mCallback.onSuccess(httpResult);
				}
			}else{
				if (mCallback != null){
					mCallback.onFail(resultCode, httpResult);
				}
			}
		}
	}
	public void login(String mobile, String password,IBusinessCallback callback) {
		this.mCallback = callback;
		// An empty phone or password fails at once with a fixed code and null detail; no request
		// is made and mRequestId keeps its old value.
		if(TextUtils.isEmpty(mobile)||TextUtils.isEmpty(password)){
			if (mCallback != null){
				mCallback.onFail(801817, null);
			}
		}else{
			String pwdMD5 = MD5Helper.getMD5Str(password);
			mRequestId = mOperator.login(mobile,pwdMD5);
		}
	}
	
	@Override
	protected String getUrl() {
		return DriverUrlConstants.getBaseUrl();
	}

}
