/*
 * Dialog that prompts the driver to ask the shipper for payment, showing a phone number, and that
 * calls that number when the right button is pressed. setPhoneNum must be called before the
 * content view is built, because the text is fixed when prepareContentView runs. A number still
 * null at that point shows as "null". The context must be an Activity, since it is cast to start
 * the call.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.payed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

public class NopayConfirmDialog extends CommonBaseDialog {
	/**
	 * 内容部分
	 */
	private TextView mContentTxt;
	private LinearLayout mContentView;

	/**
	 * 电话号码
	 */
	private String  phoneNum;

	/**
	 * 构造方法
	 */
	public NopayConfirmDialog(Context context) {
		super(context);

		this.context = context;
	}

	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}

	private void prepareContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);

		// The number goes on its own line below the prompt.
		mContentTxt.setText("请提示托运方支付，电话：\n" +
				phoneNum);
	}

	@Override
	protected String getLeftButtonText() {
		return "取消";
	}

	@Override
	protected String getRightButtonText() {
		return "通话";
	}

	@Override
	protected void onLeftButtonClick() {
		dismiss();
	}

	private Context context;
	@Override
	protected void onRightButtonClick() {
		// ACTION_CALL dials directly rather than opening the dialer, which requires the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phoneNum));
		((Activity) context).startActivity(intent);
	}


	public void setPhoneNum(String phoneNum){
		this.phoneNum = phoneNum;
	}
}
