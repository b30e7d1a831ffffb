/*
 * Screen where a driver writes a message about a supply and sends it. onCreate reads the supply
 * name and id from the intent, and the content view puts the name in its title. The right title
 * button runs onRightTitleTxtClick, which checks the ids, builds a DriverLeaveMessageParam and
 * passes it to a new WareLeaveMsgImpl. Progress-dialog changes and results are posted to a
 * WorkHandler on the main looper. That handler holds the activity weakly and dispatches each
 * message code to the matching onMsg method.
 */
package com.belvavan.haoyun.business.driver.supply.online_contact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.http.bean.DriverLeaveMessageParam;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.util.DLog;

import java.lang.ref.WeakReference;

public class  WareDriverOnlineContactActivity extends CommonBaseActivity {
	
	private static final String TAG = "WareDriverOnlineContactActivity";
	
	public static final String INTENT_EXTRA_NAME = "INTENT_EXTRA_NAME";
	public static final String INTENT_EXTRA_DRIVER_ID = "INTENT_EXTRA_DRIVER_ID";
	
	private LinearLayout mContentView;
	
	private EditText mEdt;
	
	private TextView mTitleTxt;
	
	private String userName;
	
	private String wareId;
	
	private ProgressDialog pDialog;
	
	private WorkHandler mHandler;
	
	/**
	 * Codes switched on in WorkHandler.handleMessage; each must stay distinct or messages reach
	 * the wrong handler method.
	 */
	private static final int MSG_SHOW_PROGRESS_DIALOG = 1;
	
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 2;
	
	private static final int MSG_SEND_MSG_FAIL = 3;
	
	private static final int MSG_SEND_MSG_SUCCESS = 4;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so userName and wareId are already set if the base class
		// builds the content view during its own onCreate.
		parserIntent();
		super.onCreate(savedInstanceState);
		// Created after super.onCreate; the send path and both callbacks use mHandler without a
		// null check, so it must exist before any click.
		mHandler = new WorkHandler(Looper.getMainLooper(), this);
	}
	
	private void parserIntent() {
		Intent intent = getIntent();
		// A missing extra leaves the field null. A null wareId is rejected later by the isEmpty
		// check, and a null title shows as empty text.
		userName = intent.getStringExtra("wareName");
		wareId = intent.getStringExtra("wareId");
		
	}

	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}
	
	private void prepareContentView() {
		// Inflated without a parent; the returned root is the whole screen body handed back by
		// loadContentView.
		mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ware_driver_online_contact, null);
		mEdt = (EditText) mContentView.findViewById(R.id.ware_driver_online_contact_edt);
		
		mTitleTxt = (TextView) mContentView.findViewById(R.id.ware_driver_online_contract_title);
		mTitleTxt.setText(userName);
	}

	@Override
	protected String loadTitle() {
		return "好运168平台";
	}

	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}

	@Override
	protected void onLeftTitleImgClick() {
		finish();
	}
	
	@Override
	protected void onRightTitleTxtClick() {
		
		String content = mEdt.getText().toString();
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		
		DLog.d(TAG, "loadRightTitleText | content : " + content + " wareId : " + wareId + " driverId : " + driverId);
		
		// Only the two ids are required; the message content is not checked, so empty text is
		// still sent. If either id is empty, a toast appears and no request is made.
		if(!TextUtils.isEmpty(wareId) && !TextUtils.isEmpty(driverId)) {
			
			showProgressDialog();
			DriverLeaveMessageParam msgParam = new DriverLeaveMessageParam();
			msgParam.setContent(content);
			msgParam.setDirection("0");
			msgParam.setDriverId(driverId);
			msgParam.setSupplyId(wareId);
			
			// A fresh sender per click; its anonymous callback holds this activity until the
			// result arrives.
			IWareLeaveMessage leaveMsgImpl = new WareLeaveMsgImpl();
			leaveMsgImpl.leaveMessage(msgParam, new IBusinessCallback() {
				
				
				// These callbacks touch no views; they only post to mHandler. The dismiss message
				// is queued before the result message, so on the main looper the dialog closes
				// before the toast appears.
				@Override
				public void onSuccess(String result) {
					dimissProgressDialog();
					Log.d(TAG,"onSuccess | result : " + result);
					mHandler.sendEmptyMessage(MSG_SEND_MSG_SUCCESS);
				}
				
				@Override
				public void onFail(int errorCode, String errorDetail) {
					dimissProgressDialog();
					Log.w(TAG, "onFail | errorCode : " + errorCode);
					mHandler.sendEmptyMessage(MSG_SEND_MSG_FAIL);
				}
			});
			
		} else {
			Toast.makeText(this, "参数错误", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected String loadRightTitleText() {
		return "发送";
	}

	private void showProgressDialog() {
		mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
	}
	
	private void dimissProgressDialog() {
		mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
	}
	
	/**
	 * The first call creates and shows the dialog through ProgressDialog.show; later sends re-show
	 * the same kept instance.
	 */
	private void onMsgShowProgressDialog(Message msg) {
		if(pDialog == null) {
			pDialog = ProgressDialog.show(this, "发送消息", "正在发送消息，请稍等");
		}
		pDialog.show();
	}
	
	/**
	 * Guarded so a dismiss before any show, or a repeated dismiss, does nothing.
	 */
	private void onMsgDismissProgressDialog(Message msg) {
		if(pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
	
	private void onMsgSendMsgFail(Message msg) {
		Toast.makeText(this, "发送消息失败", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The input is cleared only on success, so text from a failed send stays for another try.
	 */
	private void onMsgSendMsgSuccess(Message msg) {
		Toast.makeText(this, "您的信息已发送成功。", Toast.LENGTH_LONG).show();
		mEdt.setText("");
	}
	
	/**
	 * Static and holding only a WeakReference, so queued messages do not keep a finished activity
	 * alive. Once the activity is collected, messages are dropped, and unknown codes are ignored.
	 */
	static class WorkHandler extends Handler {
		
		private WeakReference<WareDriverOnlineContactActivity> outter;
		
		public WorkHandler(Looper looper, WareDriverOnlineContactActivity act) {
			super(looper);
			outter = new WeakReference<WareDriverOnlineContactActivity>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			WareDriverOnlineContactActivity act = outter.get();
			if(act != null) {
				switch(msg.what) {
				case MSG_SHOW_PROGRESS_DIALOG:
					act.onMsgShowProgressDialog(msg);
					break;
				case MSG_DISMISS_PROGRESS_DIALOG:
					act.onMsgDismissProgressDialog(msg);
					break;
				case MSG_SEND_MSG_FAIL:
					act.onMsgSendMsgFail(msg);
					break;
				case MSG_SEND_MSG_SUCCESS:
					act.onMsgSendMsgSuccess(msg);
					break;
				}
			}
		}
	}
	
}
