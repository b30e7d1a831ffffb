/*
 * Collects a driver's registration details, checks them locally and sends them to the server, with
 * a separate flow that requests an SMS verification code behind a 60-second countdown. Network
 * callbacks never touch views themselves: they send numbered messages to WorkHandler, which is
 * bound to the main looper, holds the activity weakly and routes each code to an onMsg method. The
 * handler is created in onCreate, so it exists before any click can start a request. A successful
 * reply is read as a JSON map, where a statusCode key means the server rejected the data;
 * otherwise the returned id is saved and the screen closes.
 */
package com.belvavan.haoyun.business.driver.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.register.impl.DriverRegisterImpl;
import com.belvavan.haoyun.business.driver.register.impl.DriverVeriryImpl;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;
import com.belvavan.haoyun.common.check.RegisterCheckUtil;
import com.belvavan.haoyun.common.util.DLog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class DriverRegisterActivity extends CommonBaseActivity implements
		View.OnClickListener {
	private LinearLayout mDirverRegisterLayout;
	private EditText et_realname;
	private EditText et_mobile;
	private EditText et_password;
	private EditText et_password2;
	private EditText et_securitycode;
	private Button btn_securitycode;
	private Button btn_register;
	private TextView tv_protocol;
	private WorkHandler mHandler;
	/**
	 * Message codes 1 to 6 must stay distinct, since WorkHandler switches on them to pick the
	 * onMsg method.
	 */
	private final static int MSG_SHOW_PROGRESS_DIALOG = 1;
	private final static int MSG_DISMISS_PROGRESS_DIALOG = 2;
	private final static int MSG_CALL_BACK_SUCCESS = 3;
	private final static int MSG_CALL_BACK_FAIL = 4;
	private ProgressDialog mProgressDialog;
	private DriverRegisterImpl mDriverRegister;
	/**
	 * The countdown currently locking the code button; it is replaced on every new code request.
	 */
	private TimeCount time;
	private final static int GET_VERTIFY_CODE_SUC = 5;
	private final static int GET_VERTIFY_CODE_FAILED = 6;
	/**
	 * Passed as the type argument of every verification-code request made here.
	 */
	private static final String REGISTER_TYPE = "1";
	private String realName;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding to the main looper makes handleMessage run on the UI thread, whatever thread the
		// network callbacks arrive on.
		mHandler = new WorkHandler(this.getMainLooper(), this);
		mDriverRegister = new DriverRegisterImpl();
	}

	@Override
	protected View loadContentView() {
		this.mDirverRegisterLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.driver_register, null);
		this.et_realname = (EditText) this.mDirverRegisterLayout
				.findViewById(R.id.driver_register_realname);
		this.et_mobile = (EditText) this.mDirverRegisterLayout
				.findViewById(R.id.driver_register_mobile);
		this.et_password = (EditText) this.mDirverRegisterLayout
				.findViewById(R.id.driver_register_password);
		this.et_password2 = (EditText) this.mDirverRegisterLayout
				.findViewById(R.id.driver_register_password2);
		this.et_securitycode = (EditText) this.mDirverRegisterLayout
				.findViewById(R.id.driver_register_securitycode);
		this.btn_securitycode = (Button) this.mDirverRegisterLayout
				.findViewById(R.id.driver_register_securitycode_btn);
		this.btn_register = (Button) this.mDirverRegisterLayout
				.findViewById(R.id.driver_register_agree_btn);
		this.tv_protocol = (TextView) this.mDirverRegisterLayout
				.findViewById(R.id.ware_register_user_protocol_txt);
		
		this.btn_securitycode.setOnClickListener(this);
		this.btn_register.setOnClickListener(this);
		this.tv_protocol.setOnClickListener(this);
		return this.mDirverRegisterLayout;
	}

	@Override
	public void onClick(View v) {
		if (v == this.btn_securitycode) {
			getVertifyCode();
		} else if (v == this.btn_register) {
			realName = this.et_realname.getText().toString();
			mobile = this.et_mobile.getText().toString();
			String password = this.et_password.getText().toString();
			String password2 = this.et_password2.getText().toString();
			String securityCode = this.et_securitycode.getText().toString();
			// The checks run in a fixed order (empty fields, digits-only mobile, matching
			// passwords, name, phone, password, network), and only the first failure is reported.
			if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(mobile)
					|| TextUtils.isEmpty(securityCode)
					|| TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(password2)) {
				Toast.makeText(this, "请完善注册信息", Toast.LENGTH_LONG).show();
			} else if(!TextUtils.isDigitsOnly(mobile)){
				Toast.makeText(this, "您的手机号码输入有误，请重新输入", Toast.LENGTH_LONG).show();
			} else if (!(password.equals(password2))) {
				Toast.makeText(this, "两次密码不一致，请重新输入", Toast.LENGTH_LONG).show();
			} else {
				// A result of 0 means the name passed; each listed non-zero code picks its own
				// message.
				int checkRealName = RegisterCheckUtil.checkRealName(realName);
				if (checkRealName != 0) {
					String toastContent = "";
					switch (checkRealName) {
					case 3:
						toastContent = "您输入的姓名过长";
						break;
					case 4:
						toastContent = "您输入的姓名包含数字";
						break;
					case 2:
						toastContent = "您输入的姓名包含特殊字符";
						break;
					}
					Toast.makeText(this, toastContent, Toast.LENGTH_SHORT)
							.show();
				} else {
					int checkPhone = RegisterCheckUtil.checkMobilePhone(mobile);
					if (checkPhone != 0) {
						String toastContent = "";
						switch (checkPhone) {
						case 2:
							toastContent = "您输入的手机号不是11位";
							break;
						case 3:
							toastContent = "您输入的手机号包含非法字符";
							break;
						}
						Toast.makeText(this, toastContent,
								Toast.LENGTH_SHORT).show();
					} else {
						// Only the first password is checked, because the equality test above
						// already made both entries the same.
						int checkPwd = RegisterCheckUtil
								.checkPassword(password);
						if (checkPwd != 0) {
							String toastContent = "";
							switch (checkPwd) {
							case 3:
								toastContent = "您输入的密码过长";
								break;
							case 2:
								toastContent = "您输入的密码含有非法字符";
								break;
							case 4:
								toastContent = "您输入的密码过短";
								break;
							}
							Toast.makeText(this, toastContent,
									Toast.LENGTH_SHORT).show();
						} else {
							// The network check comes last, so no request is sent while offline,
							// even when every field is valid.
							boolean network = NetWorkCheckUtils
									.isNetworkAvailable(this);
							if (!network) {
								Toast.makeText(this, "注册失败，请检查网络是否连接",
										Toast.LENGTH_SHORT).show();
							} else {
								this.mDriverRegister.register(realName, mobile,
										password, securityCode,
										new IBusinessCallback() {

											@Override
											public void onSuccess(
													String http_response) {
												// Each callback queues the dismiss message before
												// its result message, so the dialog is closed before
												// the result toast appears.
												dismissProgressDialog();
												Message msg = mHandler
														.obtainMessage();
												msg.what = MSG_CALL_BACK_SUCCESS;
												msg.obj = http_response;
												mHandler.sendMessage(msg);
											}

											@Override
											public void onFail(int errorCode,
													String errorDetail) {
												dismissProgressDialog();
												Message msg = mHandler
														.obtainMessage();
												msg.what = MSG_CALL_BACK_FAIL;
												// arg1 carries the error code and obj the error
												// body, which onMsgCallbackFail later parses as
												// JSON.
												msg.arg1 = errorCode;
												msg.obj = errorDetail;
												mHandler.sendMessage(msg);
											}
										});
								this.showProgressDialog();
							}
						}

					}
				}
			}
		} else if (v == this.tv_protocol) {
			Intent intent = new Intent(this, UserProtocolActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Checks only that the number is non-empty and digits-only, not its length. The countdown
	 * starts before the request so the button locks at once, and any earlier timer is cancelled so
	 * two never run together.
	 */
	private void getVertifyCode() {
		String phoneNum = this.et_mobile.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isDigitsOnly(phoneNum)) {
			Toast.makeText(this, "您的手机号码输入有误，请重新输入", Toast.LENGTH_LONG).show();
		} else {
			if (time != null) {
				time.cancel();
			}
			// 60000 ms in total with a tick every 1000 ms; each tick shows the whole seconds left,
			// for example 45300 ms left shows 45.
			time = new TimeCount(60000, 1000);
			time.start();
			DriverVeriryImpl vertify = new DriverVeriryImpl();
			vertify.getVerifyCode(phoneNum, REGISTER_TYPE,
					new IBusinessCallback() {
						@Override
						public void onSuccess(String http_response) {
							Message msg = mHandler.obtainMessage();
							msg.what = GET_VERTIFY_CODE_SUC;
							msg.obj = http_response;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onFail(int errorCode, String errorDetail) {
							Message msg = mHandler.obtainMessage();
							msg.what = GET_VERTIFY_CODE_FAILED;
							msg.arg1 = errorCode;
							msg.obj = errorDetail;
							mHandler.sendMessage(msg);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops later ticks from writing to the button of a destroyed screen.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected String loadTitle() {
		return getResources().getString(R.string.user_register);
	}

	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}

	@Override
	protected void onLeftTitleImgClick() {
		this.finish();
	}

	private void showProgressDialog() {
		// Going through the handler lets this be called from any thread, because the dialog is
		// created on the main thread in onMsgShowDialog.
		this.mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
	}

	private void dismissProgressDialog() {
		this.mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
	}

	private void onMsgShowDialog(Message msg) {
		// The null check keeps a second request from stacking another dialog.
		if (this.mProgressDialog == null) {
			this.mProgressDialog = ProgressDialog.show(this, "请等待", "请稍等");
		}
	}

	private void onMsgDismissDialog(Message msg) {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			// Clearing the reference lets the next show request create a new dialog.
			this.mProgressDialog = null;
		}
	}

	private void onMsgCallbackFail(Message msg) {
		// A null or empty body gives a generic toast; otherwise the body is parsed as
		// ResponseParams JSON and its message is shown.
		if (msg.obj == null || msg.obj.toString().length() == 0) {
			Toast.makeText(this, "注册异常", Toast.LENGTH_LONG).show();
		} else {
			String errorDetail = (String) msg.obj;
			Gson gson = new Gson();
			ResponseParams param = gson.fromJson(msg.obj.toString(), ResponseParams.class);
			String toastContent = "注册异常，请稍后再试";
			if (!TextUtils.isEmpty(errorDetail)) {
				toastContent = param.getMessage();
			}
			Toast.makeText(this, toastContent, Toast.LENGTH_LONG).show();
		}

	}

	private void onMsgCallbackSuccess(Message msg) {
		DLog.d("registerSuccess:", msg.toString());
		// The success body is read as a flat string map, and the map's keys decide which case
		// applies.
		Map<String, String> map = new Gson().fromJson(msg.obj.toString(),
				new TypeToken<Map<String, String>>() {
				}.getType());

		// A statusCode key means the server refused the data although the transport succeeded:
		// "409" is an already registered mobile and "400" a wrong code, while any other value
		// shows no message.
		if (map.containsKey("statusCode")) {
			DLog.d("statusCode:", map.get("statusCode"));
			if ("409".equals(map.get("statusCode"))) {
				Toast.makeText(this, "手机号已被注册", Toast.LENGTH_LONG).show();
			} else if ("400".equals(map.get("statusCode"))) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
			}
		} else {
			try {
				// The returned id is saved under the settings key "DriverSettings.DRIVER_ID". Any
				// exception here shows the generic toast and leaves the screen open.
				String driverId = map.get("id");
				DriverSettings.OAUTH.setString(
						"DriverSettings.DRIVER_ID", driverId);
				Toast.makeText(this, "恭喜您，注册成功。", Toast.LENGTH_LONG).show();
				this.finish();
			} catch (Exception e) {
				Toast.makeText(this, "注册异常", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void onMsgGetVertifyCodeSuc(Message msg) {
		Toast.makeText(this, "验证码已发送您的手机上，请注意查收", Toast.LENGTH_SHORT)
				.show();
	}

	private void onMsgGetVertifyCodeFailed(Message msg) {
		// 没有发出验证码，停止倒计时
		if (time != null) {
			time.cancel();
			// cancel alone does not call onFinish, so it is called by hand to reset the button
			// text and enable it again.
			time.onFinish();
		}
		// Error code 409 means the mobile is already registered; for any other code the raw error
		// body is shown as the toast text.
		if (msg.arg1 == 409) {
			Toast.makeText(this, "手机号已被注册", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Being static with a weak reference keeps queued messages from holding a destroyed activity;
	 * once it is collected, incoming messages are dropped.
	 */
	static class WorkHandler extends Handler {
		private WeakReference<DriverRegisterActivity> mOutter;

		public WorkHandler(Looper looper, DriverRegisterActivity rActivity) {
			super(looper);
			this.mOutter = new WeakReference<DriverRegisterActivity>(
					rActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			DriverRegisterActivity activity = this.mOutter.get();
			if (activity != null) {
				switch (msg.what) {
				case MSG_SHOW_PROGRESS_DIALOG:
					activity.onMsgShowDialog(msg);
					break;

				case MSG_DISMISS_PROGRESS_DIALOG:
					activity.onMsgDismissDialog(msg);
					break;

				case MSG_CALL_BACK_SUCCESS:
					activity.onMsgCallbackSuccess(msg);
					break;

				case MSG_CALL_BACK_FAIL:
					activity.onMsgCallbackFail(msg);
					break;

				case GET_VERTIFY_CODE_SUC:
					activity.onMsgGetVertifyCodeSuc(msg);
					break;

				case GET_VERTIFY_CODE_FAILED:
					activity.onMsgGetVertifyCodeFailed(msg);
					break;
				}
			}
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Inner, not static, because its callbacks write to the activity's code button.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_securitycode.setText("点击获取");
			btn_securitycode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Every tick disables the button again, so it stays locked until onFinish re-enables
			// it.
			btn_securitycode.setEnabled(false);
			btn_securitycode.setText(millisUntilFinished / 1000 + "秒后过期");
		}
	}
}
