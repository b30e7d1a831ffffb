/*
 * Shows a dialog with one phone-number field and invites that number for the stored driver when
 * the right button is pressed. onRightButtonClick checks the network and the input, then starts a
 * DriverInviteImpl request whose callbacks post messages to WorkHandler. handleMessage then either
 * shows a success toast and closes the dialog, or shows a network-error toast and leaves the
 * dialog open for another try. mInputEdt is set only in loadContentView, which creates the field.
 */
package com.belvavan.haoyun.business.driver.invitefriend;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.invite.DriverInviteImpl;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.check.LoginCheckUtils;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;
import com.belvavan.haoyun.common.util.DLog;

public class InviteFriendDialog extends CommonBaseDialog {

	private static final String TAG = "InviteFriendDialog";
	private static final int MSG_CALL_BACK_SUCCESS = 3;
	private static final int MSG_CALL_BACK_FAIL = 4;
	private EditText mInputEdt;
	private LinearLayout mContentView;
	private WorkHandler mHandler;

	public InviteFriendDialog(Context context) {
		super(context);
		this.mContext = context;
		// The handler is bound to the context's main looper, so the toasts and dismiss run on the
		// UI thread whichever thread delivers the network callback.
		mHandler = new WorkHandler(mContext.getMainLooper(), mContext);
	}
	
	@Override
	protected String getLeftButtonText() {
		return "取消";
	}
	@Override
	protected String getRightButtonText() {
		return "确定";
	}

	@Override
	protected void onLeftButtonClick() {
		dismiss();
	}

	@Override
	protected void onRightButtonClick() {
		boolean network = NetWorkCheckUtils.isNetworkAvailable(mContext);
		if (!network) {
			Toast.makeText(mContext, "登录失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();;
		}else{
			String driverId = DriverSettings.DriverInfo
					.getString("DriverSettings.DRIVER_ID");
			String mobiles = mInputEdt.getText().toString();
			DLog.d("Invite", mobiles);
			if ("".equals(mobiles) || mobiles == null) {
				Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
				
			}else{
				// Only digits pass, so the field can hold just a single number with no separators;
				// the empty case is caught just above.
				if(!TextUtils.isDigitsOnly(mobiles)){
					Toast.makeText(mContext, "您的手机号码输入有误，请重新输入", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// checkPhoneNum returns 0 for an accepted number; only code 2 has its own text,
				// the length message.
				int checkPhone = LoginCheckUtils.checkPhoneNum(mobiles);
				if (checkPhone != 0) {
					String toastContent = "";
					switch (checkPhone) {
					case 2:
						toastContent = "您输入的手机号长度不对";
						break;
					}
					Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				// A new DriverInviteImpl is made on each click, so each request has its own
				// callback and id.
				DriverInviteImpl impl = new DriverInviteImpl();
				impl.invite(driverId, mobiles, new IBusinessCallback() {
					@Override
					public void onSuccess(String result) {
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_CALL_BACK_SUCCESS;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFail(int errorCode, String errorDetail) {
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_CALL_BACK_FAIL;
						// The error code travels in arg1, but onMsgCallbackFail shows the same
						// text for every code.
						msg.arg1 = errorCode;
						mHandler.sendMessage(msg);
					}
				});
			}
			
		}

	}
	@Override
	protected View loadContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.ware_invite_friend_dialog, null);
		mInputEdt = (EditText) mContentView
				.findViewById(R.id.ware_invite_friend_input);
		return mContentView;
	}

	class WorkHandler extends Handler {
		public WorkHandler(Looper looper, Context context) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CALL_BACK_SUCCESS:
				onMsgCallbackSuccess(msg);
				break;
			case MSG_CALL_BACK_FAIL:
				onMsgCallbackFail(msg);
			default:
				break;
			}
		}
	}

	private void onMsgCallbackFail(Message msg) {
		String toastContent = "网络异常，请稍后再试";
		Toast.makeText(mContext, toastContent, Toast.LENGTH_LONG).show();
	}

	/**
	 * Any successful reply counts as a sent invite: the body is read but not inspected, and the
	 * dialog closes.
	 */
	private void onMsgCallbackSuccess(Message msg) {
		String inviteInfo = msg.obj.toString();
		Toast.makeText(mContext, "您的邀请已经发送成功", Toast.LENGTH_LONG).show();
		dismiss();
	}
}
