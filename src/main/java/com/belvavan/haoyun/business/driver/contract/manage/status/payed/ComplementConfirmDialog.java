/*
 * Dialog that asks whether the freight has been received and, on confirm, finishes the contract by
 * sending status CONTRACTSTATUS. Before sending, it compares the current time with the load date
 * given to setLoadDate, and it refuses with a toast when that date is a whole day or more ahead.
 * The update callbacks only wrap their results in Messages. WorkHandler, running on the context's
 * main looper, then shows the toast and, on success, finishes ContractComplementActivity.instance
 * if one is set. setContractID and setLoadDate must be called before the right button is pressed.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.payed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.contract.ContractComplementActivity;
import com.belvavan.haoyun.business.driver.contract.impl.ContractUpdateStatusImpl;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplementConfirmDialog extends CommonBaseDialog {
	private static final String TAG = "ComplementConfirmDialog";

	/**
	 * 内容部分
	 */
	private TextView mContentTxt;
	private LinearLayout mContentView;

	/**
	 * 合同编号
	 */
	private int contractId;

	/**
	 * Values of msg.what that tell WorkHandler which callback produced the message.
	 */
	private static final int MSG_CALL_BACK_SUCCESS = 0x3;
	private static final int MSG_CALL_BACK_FAIL = 0x4;
	
	/**
	 * Target status sent by updateContractStatus.
	 */
	private final static int CONTRACTSTATUS = 16;

	/**
	 * 构造方法
	 */
	public ComplementConfirmDialog(Context context) {
		super(context);
		this.context = context;
		// Built on the main looper, so the toasts and finish() in the handlers run on the UI
		// thread whatever thread the callback uses.
		mHandler = new WorkHandler(context.getMainLooper(), context);
	}
	
	private WorkHandler mHandler;
	private Context context;

	class WorkHandler extends Handler {
		public WorkHandler(Looper looper, Context mContext) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			// Any other msg.what is ignored.
			switch (msg.what) {
			case MSG_CALL_BACK_SUCCESS:
				onMsgCallbackSuccess(msg);
				break;
			case MSG_CALL_BACK_FAIL:
				onMsgCallbackFail(msg);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}

	private void prepareContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);

		mContentTxt.setText("您是否已收到运费");
	}

	@Override
	protected String getLeftButtonText() {
		return "取消";
	}

	@Override
	protected String getRightButtonText() {
		return "确认";
	}

	@Override
	protected void onLeftButtonClick() {
		dismiss();
	}

	
	@Override
	protected void onRightButtonClick() {
		// Now is formatted and parsed back with the same pattern, which drops its milliseconds, so
		// both dates compare at whole-second precision.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String nowText = formatter.format(curDate);
		
		
		String loadText = loadDate;
		// A date-only value in the 10-character yyyy-MM-dd form is padded to midnight so that it
		// parses with the full pattern. Values of 12 or more characters are used unchanged.
		// loadDate must not be null here.
		if(loadText.length()< 12){
			loadText += " 00:00:00";
		}
		
		Date nowDate = null;
		Date loadingDate = null;
		
		try{
			nowDate = formatter.parse(nowText);
			loadingDate = formatter.parse(loadText);		
		}catch(ParseException e){
			e.printStackTrace();
		}
		
		// A load date that does not parse bars nothing: the difference counts as 0.
		long diff = loadingDate == null ? 0 : nowDate.getTime() - loadingDate.getTime();
		// Whole days between now and the load date, truncated toward zero. For example, a 36-hour
		// difference gives 1 and a -36-hour difference gives -1, which is refused.
		long days = diff/(1000*60*60*24);
		// A load date less than a day ahead still passes. For example, 12 hours ahead gives diff
		// -43,200,000 ms, which truncates to days 0, so the update proceeds.
		if(days >= 0){
			updateContractStatus();
		}else{
			Toast.makeText(context, "完结时间小于装货时间", Toast.LENGTH_SHORT).show();
		}
	}


	private void updateContractStatus(){
		ContractUpdateStatusImpl updateContractImpl = new ContractUpdateStatusImpl();
		// The callbacks do no UI work themselves. They post messages to mHandler.
		updateContractImpl.updateContractStatus(this.contractId, CONTRACTSTATUS, new IBusinessCallback(){
			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "onSuccess | result: " + result);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_CALL_BACK_SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFail(int errorCode, String errorDetail) {
				Log.d(TAG, "onFailed | errorCode: " + errorCode);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_CALL_BACK_FAIL;
				// The error code travels in arg1, but onMsgCallbackFail shows the same network
				// toast for every code.
				msg.arg1 = errorCode;
				mHandler.sendMessage(msg);
			}
		});
	}

	public void setContractID(int contractID) {
		this.contractId = contractID;
	}
	
	private String loadDate;
	public void setLoadDate(String loadDate){
		this.loadDate = loadDate;
	}
	
	/**
	 * 
	 * 方法功能： 处理异常回调的消息 <br/>
	 * 参数: @param msg <br/>
	 * 返回值类型：void <br/>
	 */
	private void onMsgCallbackFail(Message msg) {

		Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();

	}
	

	/**
	 * 方法功能： 处理成功回调的消息 <br/>
	 * 返回值类型：void <br/>
	 */
	private void onMsgCallbackSuccess(Message msg) {
		Toast.makeText(context, "完结合同成功", Toast.LENGTH_SHORT).show();
		// ContractComplementActivity keeps a static instance. The null check covers the case where
		// no such activity is alive.
		if (ContractComplementActivity.instance != null) {
			ContractComplementActivity.instance.finish();
		}
	}
}
