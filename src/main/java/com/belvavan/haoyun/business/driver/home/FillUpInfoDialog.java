/*
 * Prompt shown from the home screen whenever the driver's info check fails. It fills the shared
 * base dialog layout with its title and button labels. The left button only closes the dialog,
 * while the right one closes it and opens DriverInfoActivity with the context it was created with.
 */
package com.belvavan.haoyun.business.driver.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.info.DriverInfoActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

/**
 * 信息完善弹窗提醒
 * 
 */
public class FillUpInfoDialog extends CommonBaseDialog {

	protected Context mContext;
	private LinearLayout mContentView;
	private TextView supply_title;

	public FillUpInfoDialog(Context context) {
		super(context);
		mContext = context;

	}

	@Override
	protected View loadContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.ware_common_base_dialog, null);
		supply_title = (TextView) mContentView
				.findViewById(R.id.ware_common_base_dialog_title);
		supply_title.setText("请完善您的个人信息");
		return mContentView;
	}

	@Override
	protected String getLeftButtonText() {
		return "取消";
	}

	@Override
	protected String getRightButtonText() {
		return "完善";
	}

	@Override
	protected void onLeftButtonClick() {
		dismiss();
	}

	@Override
	protected void onRightButtonClick() {
		// Dismisses before starting the info screen; mContext must be able to start an activity,
		// as DriverHomeActivity does.
		dismiss();
		Intent intent = new Intent();
		intent.setClass(mContext, DriverInfoActivity.class);
		mContext.startActivity(intent);
	}

}
