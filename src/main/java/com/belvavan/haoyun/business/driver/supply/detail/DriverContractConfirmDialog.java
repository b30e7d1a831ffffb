/*
 * Asks the driver to confirm sending a contract request for one merchId. On confirm it reads the
 * stored vehicle id and passes it, with merchId, to DriverRequestContractImpl. The request
 * callback posts its outcome to a Handler on the main looper, so the result is always handled on
 * the UI thread. On success the success dialog opens and this one closes. On failure a toast is
 * chosen by the error code.
 */
package com.belvavan.haoyun.business.driver.supply.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.contract.impl.DriverRequestContractImpl;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

public class DriverContractConfirmDialog extends CommonBaseDialog
{
	private Context mContext;
	private LinearLayout mContentView;
	private TextView mContentTxt;
	private String merchId;
	/**
	 * These what-codes are read only by WorkHandler.handleMessage below.
	 */
	private static final int MSG_CALL_BACK_SUCCESS	= 3;	
	private static final int MSG_CALL_BACK_FAIL		= 4;
	private WorkHandler mHandler;
	
	public DriverContractConfirmDialog(Context context,String merchId)
	{
		super(context);
		this.mContext = context;
		this.merchId = merchId;
		
		// Binding to the context's main looper makes handleMessage run on the UI thread, whichever
		// thread posts the message.
		this.mHandler = new WorkHandler(this.mContext.getMainLooper(),context);
	}
	
	
	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}
	
	
	private void prepareContentView() 
	{
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);
		mContentTxt.setText("向货源方发送合同申请");
	}
	
	
	@Override
	protected String getLeftButtonText() 
	{
		return "取消";		// 取消
	}

	@Override
	protected String getRightButtonText() 
	{	
		return "发送";		// 发送
	}
	

	@Override
	protected void onLeftButtonClick() 
	{
		this.dismiss();
	}

	@Override
	protected void onRightButtonClick() 
	{
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		String vehId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_VEHID");
		DriverRequestContractImpl rcImpl = new DriverRequestContractImpl();
		// the callback may run off the main thread, so results go through the handler
		rcImpl.request(vehId, this.merchId, new IBusinessCallback() {
			
			@Override
			public void onSuccess(String result) 
			{
				// obtainMessage takes a Message from the pool with its target already set to
				// mHandler.
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_CALL_BACK_SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
				
			}
			
			@Override
			public void onFail(int errorCode, String errorDetail) 
			{	
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_CALL_BACK_FAIL;
				// Only the error code travels in arg1, and errorDetail is not forwarded. The
				// failure toast therefore depends on the code alone.
				msg.arg1 = errorCode;
				mHandler.sendMessage(msg);
				
			}
		});
		
	}
	
	private 	void   onMsgCallbackFail(Message msg)
	{
		
		// Code 400 gives the vehicle-frozen message. Any other code, for example 500, gives the
		// generic network message.
		if(msg.arg1 == 400)
		{
			Toast.makeText(mContext, "车辆已被冻结，不能申请合同", Toast.LENGTH_LONG).show();
		}
		else 
		{
			Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
		}
	}
	
	private 	void   onMsgCallbackSuccess(Message msg)
	{	
		String	result = msg.obj.toString();	
		
		// The success dialog uses the same context, and it is shown before this dialog is
		// dismissed.
		DriverContractSuccessDialog dialog = new DriverContractSuccessDialog(mContext);
		dialog.show();
		
		DriverContractConfirmDialog.this.dismiss();
		
		return ;
	}
	
	/**
	 * A non-static inner class, so it can call the enclosing dialog's private handlers. The
	 * context argument is not kept.
	 */
	class  WorkHandler extends Handler
	{
		public WorkHandler(Looper looper, Context mContext) 
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) 
		{
			// A what value other than these two is ignored.
			switch(msg.what)
			{
			case MSG_CALL_BACK_SUCCESS:
				onMsgCallbackSuccess(msg);
				break;
				
			case MSG_CALL_BACK_FAIL:
				onMsgCallbackFail(msg);
				break;
			}
			
		}		
	}
	
}
