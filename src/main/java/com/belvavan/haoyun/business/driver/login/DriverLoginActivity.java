/*
 * Runs the driver login screen. It validates phone and password, logs in through DriverLoginImpl
 * and saves the returned keys and driver id. It then loads the driver profile through
 * DriverInfoImpl before opening DriverHomeActivity. The network callbacks post messages to
 * WorkHandler on the main looper, which dispatches them to the onMsg methods. A successful login
 * within the last day skips the form in onCreate. The home screen opens whether the profile
 * request succeeds or fails, and a failed request falls back to the profile JSON cached from an
 * earlier success.
 */
package com.belvavan.haoyun.business.driver.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvavan.haoyun.business.driver.home.DriverHomeActivity;
import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverLoginResponse;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverToken;
import com.belvavan.haoyun.business.driver.info.IDriverInfo;
import com.belvavan.haoyun.business.driver.info.imp.DriverInfoImpl;
import com.belvavan.haoyun.business.driver.register.DriverRegisterActivity;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.login.LoginBaseActivity;
import com.belvavan.haoyun.common.check.LoginCheckUtils;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;
import com.belvavan.haoyun.common.setting.CommonSettings;
import com.belvavan.haoyun.common.util.DLog;
import com.belvavan.haoyun.common.view.BaseLoginView;

import java.lang.ref.WeakReference;

/**
 * 司机登录页面activity
 */
public class DriverLoginActivity extends LoginBaseActivity{

	private static final String TAG = "DriverLoginActivity";
	
	/**
	 * One day in milliseconds: 1*24*60*60*1000 = 86,400,000, which fits in an int.
	 */
	private static final int LOGIN_INTERNAL_TIME = 1*24*60*60*1000;
	
	private DriverLoginImpl mDriverLogin;
	private static final int MSG_SHOW_PROGRESS_DIALOG = 1;
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 2;
	private static final int MSG_CALL_BACK_SUCCESS = 3;
	private static final int MSG_CALL_BACK_FAIL = 4;
	private static final int MSG_GET_DRIVER_SUC = 5;
	private static final int MSG_GET_DRIVER_FAIL = 6;
	
	private ProgressDialog mProgressDialog;
	private String phoneNum;
	private String pwd;
	private WorkHandler mHandler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mHandler = new WorkHandler(getMainLooper(),this);
	    mDriverLogin = new DriverLoginImpl();
	    long lastLoginSucTime = DriverSettings.OAUTH.getLong("DriverSettings.LAST_SUCCESS_TIME");
	    long curTime = System.currentTimeMillis();
	    System.out.println(curTime+" "+lastLoginSucTime+" " +LOGIN_INTERNAL_TIME);
	    // Example: a login 10 hours ago gives 36,000,000 ms, which is under 86,400,000, so the
	    // form is skipped; at 25 hours the form is shown.
	    if (curTime-lastLoginSucTime<LOGIN_INTERNAL_TIME){
	    	// DriverInstance holds the parsed profile; when it is already set, the home screen
	    	// opens at once without a network request.
	    	DriverInstance di = DriverInstance.getInstance();
	    	if (di == null){
	    		storeDriverInfo(); // opens home once the profile is in (or failed)
	    		return;
	    	}
	    	Intent intent = new Intent(this,DriverHomeActivity.class);
	    	startActivity(intent);
	    	finish();
	    }
    }

	@Override
	protected BaseLoginView loadBaseLoginView() {
		return new DriverLoginView(this);
	}

	@Override
	protected String getLoginTitle() {
		return getResources().getString(R.string.welcome_haoyun168);
	}

	@Override
	protected void onForgetClick() {
		new ForgetPwdSecurityCodeDialog(this);
	}

	@Override
	protected void onLoginClick() {
		// Checks run in order: empty phone, empty password, non-digits, checkPhoneNum, then
		// network. The first failure shows a toast and stops before any request.
		phoneNum = mPhoneEdt.getText().toString();
		pwd = mPwdEdt.getText().toString();
		if(TextUtils.isEmpty(phoneNum)){
			Toast.makeText(DriverLoginActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
			return;
		}else if(TextUtils.isEmpty(pwd)){
			Toast.makeText(DriverLoginActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
			return;
		}
		if(!TextUtils.isDigitsOnly(phoneNum)){
			Toast.makeText(DriverLoginActivity.this, "您的手机号码输入有误，请重新输入", Toast.LENGTH_LONG)
					.show();
			return;
		}
		int checkPhone = LoginCheckUtils.checkPhoneNum(phoneNum);
		// checkPhoneNum returns 0 for an accepted number; only code 2 gets its own length text.
		if (checkPhone != 0) {
			String toastContent = "";
			switch (checkPhone) {
			case 2:
				toastContent = "您输入的手机号长度不对";
				break;
			}
			Toast.makeText(DriverLoginActivity.this, toastContent, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean network = NetWorkCheckUtils.isNetworkAvailable(this);
		if (!network) {
			Toast.makeText(DriverLoginActivity.this, "登录失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
			return;
		}
		// The callbacks post both the dialog dismissal and the result, so the UI is changed only
		// from the handler's looper.
		mDriverLogin.login(phoneNum, pwd, new IBusinessCallback() {

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				// 请求成功
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_CALL_BACK_SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFail(int errorCode, String errorDetail) {
				dismissProgressDialog();
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_CALL_BACK_FAIL;// 请求失败
				msg.arg1=errorCode;
				mHandler.sendMessage(msg);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void onRegisterClick() {
        Intent intent = new Intent(this,DriverRegisterActivity.class);
        startActivity(intent);
	}
	
	private void showProgressDialog() {
		mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
	}

	private void dismissProgressDialog() {
		mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
	}

	private void onMsgShowDialog(Message msg) {
		// The null check keeps a second show from stacking another dialog; onMsgDismissDialog
		// clears the field so the next login shows a fresh one.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(this, "请等待", "请稍等");
		}
	}

	private void onMsgDismissDialog(Message msg) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	private void onMsgCallbackFail(Message msg) {
		// Messages sent with sendEmptyMessage carry arg1 0, so those parse failures get the
		// generic text; 404 and 403 are the codes with their own wording.
		int errorCode = msg.arg1;
		String toastContent = "登陆异常，请稍后再试";
		if(errorCode == 404){
			toastContent = "您输入的用户名不存在";
		}else if(errorCode == 403){
			toastContent = "您的用户名或者密码输入有误";
		}
		Toast.makeText(DriverLoginActivity.this, toastContent, Toast.LENGTH_LONG).show();
	}

	private void onMsgCallbackSuccess(Message msg) {
		try{
			// the response carries the access tokens, so only the event is logged
			DLog.d(TAG, "onSuccess");
			// msg.obj is the raw response body. A null body throws here and lands in the catch
			// below, while an empty one is treated as a failure.
			if (TextUtils.isEmpty(msg.obj.toString())) {
				mHandler.sendEmptyMessage(MSG_CALL_BACK_FAIL);
				return;
			}
			Gson gson = new Gson();
			DriverLoginResponse response = gson.fromJson(msg.obj.toString(),
					DriverLoginResponse.class);
			if (response == null) {
				mHandler.sendEmptyMessage(MSG_CALL_BACK_FAIL);
				return;
			}
			// A status code in the body marks a rejected login even though the HTTP call
			// succeeded. Only 404 and 403 show a toast, and nothing is stored.
			if (response.getStatusCode() != null) {
				if ("404".equals(response.getStatusCode())) {
					Toast.makeText(DriverLoginActivity.this, "用户名不存在", Toast.LENGTH_LONG)
							.show();
				} else if ("403".equals(response.getStatusCode())) {
					Toast.makeText(DriverLoginActivity.this, "用户名或密码错误", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				// Without a status code the body must carry a token with both keys, or nothing is
				// saved and the generic failure toast shows.
				DriverToken token = response.getToken();
				if (token == null) {
					mHandler.sendEmptyMessage(MSG_CALL_BACK_FAIL);
					return;
				}
				String accessKey = token.getAccessKey();;
				String securityKey = token.getSecurityKey();
				String userId = response.getUserId();
				DLog.d(TAG, "onSuccess | userId " + userId);
				if (TextUtils.isEmpty(accessKey)
						|| TextUtils.isEmpty(securityKey)) {
					mHandler.sendEmptyMessage(MSG_CALL_BACK_FAIL);
					return;
				}

				// The keys are written to CommonSettings under the WareOwnerSettings names and to
				// DriverSettings under its own names, both in OAUTH.
				CommonSettings.OAUTH.setString(
						"WareOwnerSettings.ACCESSKEY", accessKey);
				CommonSettings.OAUTH.setString(
						"WareOwnerSettings.SECURITY_KEY", securityKey);

				DriverSettings.OAUTH.setString(
						"DriverSettings.ACCESSKEY", accessKey);
				DriverSettings.OAUTH.setString(
						"DriverSettings.SECURITY_KEY", securityKey);
	
				// 设置司机主键id
				DriverSettings.OAUTH.setString(
						"DriverSettings.DRIVER_ID", userId);
				// This timestamp is what onCreate compares against LOGIN_INTERNAL_TIME to skip the
				// form for a day.
				long lastTime = System.currentTimeMillis();
				//设置最后上次登录成功的时间
				CommonSettings.OAUTH.setLong(
						"DriverSettings.LAST_SUCCESS_TIME", lastTime);
				DriverSettings.OAUTH.setLong(
						"DriverSettings.LAST_SUCCESS_TIME", lastTime);
				
				// 存储手机号
				DriverSettings.OAUTH.setString(
						"DriverSettings.PHONE_NUM", phoneNum);
				
				// 密码不存（没有地方读它），并清除旧版本以明文存下的密码
				DriverSettings.OAUTH.setString(
						"DriverSettings.PASSWORD", null);
				
				DriverSettings.DriverInfo.setString("DriverSettings.IS_FIRST_IN", "1");
				
				// Saving happens before the profile request, which then opens the home screen
				// through the handler.
				storeDriverInfo();
				
				//登录成功
				Toast.makeText(DriverLoginActivity.this, "您好，欢迎您。", Toast.LENGTH_LONG).show();
			}
		}catch(Exception e){
			// Any exception, such as malformed JSON from Gson, ends with one generic toast and
			// leaves the user on the form.
			Toast.makeText(DriverLoginActivity.this, "登录异常", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Failing to load the profile still opens home; storeDriverInfo has by then set DriverInstance
	 * from the cached JSON if one existed.
	 */
	private void onMsgGetDriverFail(Message msg){
		Intent intent = new Intent(DriverLoginActivity.this, DriverHomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void onMsgGetDriverSuc(Message msg){
		Intent intent = new Intent(DriverLoginActivity.this, DriverHomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Static with a WeakReference so queued messages don't keep the activity alive; once it is
	 * collected, messages are ignored.
	 */
	static class WorkHandler extends Handler {
		private WeakReference<DriverLoginActivity> mOutter;

		public WorkHandler(Looper looper, DriverLoginActivity activity) {
			super(looper);
			mOutter = new WeakReference<DriverLoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DriverLoginActivity loginAct = mOutter.get();
			if (loginAct != null) {
				switch (msg.what) {
				case MSG_SHOW_PROGRESS_DIALOG:
					loginAct.onMsgShowDialog(msg);
					break;
				case MSG_DISMISS_PROGRESS_DIALOG:
					loginAct.onMsgDismissDialog(msg);
					break;
				case MSG_CALL_BACK_SUCCESS:
					loginAct.onMsgCallbackSuccess(msg);
					break;
				case MSG_CALL_BACK_FAIL:
					loginAct.onMsgCallbackFail(msg);
					break;
				case MSG_GET_DRIVER_FAIL:
					loginAct.onMsgGetDriverFail(msg);
					break;
				case MSG_GET_DRIVER_SUC:
					loginAct.onMsgGetDriverSuc(msg);
					break;
				default:
					break;
				}
			}
		}
	}
	
	private void storeDriverInfo(){
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		IDriverInfo driverInfo = new DriverInfoImpl();
		driverInfo.getDriverInfo(new IBusinessCallback() {
			
			@Override
			public void onSuccess(String result) {
				// An empty body is treated like a failure, but it skips the cached-profile
				// fallback in onFail.
				if(TextUtils.isEmpty(result)){
					DriverLoginActivity.this.mHandler.sendEmptyMessage(MSG_GET_DRIVER_FAIL);
				}else{
					// The raw JSON is cached before parsing so a later failed request can rebuild
					// DriverInstance from it.
					DriverSettings.DriverInfo.setString("DriverSettings.DRIVER_INFO",result);
					Gson gson = new Gson();
					DriverInstance di = gson.fromJson(result, DriverInstance.class);
					DriverInstance.setInstance(di); 
					DriverLoginActivity.this.mHandler.sendEmptyMessage(MSG_GET_DRIVER_SUC);
				}
			}
			
			@Override
			public void onFail(int errorCode, String errorDetail) {
				// Falls back to the last cached profile when the request fails; if none is cached,
				// DriverInstance is left unchanged.
				String driverInfo = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_INFO");
				if(!TextUtils.isEmpty(driverInfo)){
					Gson gson = new Gson();
					DriverInstance di = gson.fromJson(driverInfo, DriverInstance.class);
					DriverInstance.setInstance(di); 
				}
				DriverLoginActivity.this.mHandler.sendEmptyMessage(MSG_GET_DRIVER_FAIL);
			}
		});
	}
}
