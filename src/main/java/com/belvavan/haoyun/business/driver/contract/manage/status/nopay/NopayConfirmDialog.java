/*
 * Asks the user to confirm a contract. On confirm it sends a status update for the contract id
 * given through setContractID. Server callbacks are posted to a handler on the context's main
 * looper. On success the handler shows a toast and reports result 1 to an optional IConfirmStatus
 * listener; on failure it shows the server's message parsed from JSON. The cancel button dismisses
 * the dialog.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.nopay;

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

import com.google.gson.Gson;
import com.belvavan.haoyun.business.driver.contract.impl.ContractUpdateStatusImpl;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.register.ResponseParams;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

public class NopayConfirmDialog extends CommonBaseDialog {
	
	private static final String TAG = "NopayConfirmDialog"; 
	private LinearLayout mContentView;
	private TextView mContentTxt;
	private Context context;
	private String contractID;
	private WorkHandler mHandler;
	
	private static final int CONFIRM_CONTRACT_SUC = 1;
	private static final int CONFIRM_CONTRACT_FAILED = 2;
	
	/**
	 * An inner, non-static handler, so it can call the dialog's private result methods; it runs on
	 * the looper given in the constructor.
	 */
	class WorkHandler extends Handler{
		public WorkHandler(Looper looper,Context mContext) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONFIRM_CONTRACT_SUC:
				onMsgConfirmSuc(msg);
				break;
			case CONFIRM_CONTRACT_FAILED:
				onMsgConfirmFailed(msg);
				break;
			}
		};
	}

	public NopayConfirmDialog(Context context) {
		super(context);
		this.context = context;
		this.mHandler = new WorkHandler(context.getMainLooper(), context);
	}

	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}
	private void prepareContentView() {
		// mContext is not declared in this class and comes from the base dialog, while context is
		// this class's own copy, used for the toasts.
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView
				.findViewById(R.id.ware_common_base_dialog_title);
		this.mContentTxt.setText("是否确认合同");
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
		// The dialog is not dismissed here; only the result toast and the listener call follow the
		// request.
		updateContractStatus();
	}
	public void updateContractStatus() {
		ContractUpdateStatusImpl updateStatus = new ContractUpdateStatusImpl();
		// setContractID must already have been given a decimal integer string, or parseInt throws
		// before any request is sent.
		int contractId = Integer.parseInt(this.contractID);
		updateStatus.updateContractStatus(contractId, 1, new IBusinessCallback() {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "onSuccess | result : " + result);
				Message msg = NopayConfirmDialog.this.mHandler.obtainMessage();
				msg.what = CONFIRM_CONTRACT_SUC;
				msg.obj = result;
				NopayConfirmDialog.this.mHandler.sendMessage(msg);
			}

			@Override
			public void onFail(int errorCode, String errorDetail) {
				Log.d(TAG, "onFail | errorCode : " + errorCode);
				Message msg = NopayConfirmDialog.this.mHandler.obtainMessage();
				msg.what = CONFIRM_CONTRACT_FAILED;
				msg.arg1 = errorCode;
				// The error detail travels as obj so onMsgConfirmFailed can parse it as JSON.
				msg.obj =  errorDetail;
				NopayConfirmDialog.this.mHandler.sendMessage(msg);
			}
		});
	}
	private IConfirmStatus iConfirm;
	public interface IConfirmStatus{
		/**
		 * Called with 1 after a successful confirmation; this class sends no other value.
		 */
		public void Result(int resultId);
	}
	public void setCofirmStatus(IConfirmStatus iConfirm){
		this.iConfirm = iConfirm;
	}
	private void onMsgConfirmSuc(Message msg) {
		Toast.makeText(this.context, "确认合同成功", Toast.LENGTH_SHORT).show();
		// The listener is optional; without one, only the toast shows.
		if(iConfirm != null){
			iConfirm.Result(1);
		}
	}
	
	private void onMsgConfirmFailed(Message msg) {
		// A null or empty detail falls back to the generic failure text. Otherwise the detail must
		// be JSON that Gson can map onto ResponseParams, and its message is shown.
		if(msg.obj != null && msg.obj.toString().length() != 0) {
			ResponseParams respParams = new ResponseParams();
			Gson gson = new Gson();
			respParams = gson.fromJson(msg.obj.toString(), ResponseParams.class);
			Toast.makeText(this.context, respParams.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.context, "确认合同失败", Toast.LENGTH_SHORT).show();
		}
	}
	public void setContractID(String contractID) {
		this.contractID = contractID;
	}
}
