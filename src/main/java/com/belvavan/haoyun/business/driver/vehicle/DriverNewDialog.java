/*
 * Prompt dialog asking the driver to publish a vehicle status, built on CommonBaseDialog, which
 * takes its body from loadContentView and its button labels and click actions from the overrides.
 * Cancel only closes the dialog; publish opens DriverNewVehicleActivity and then closes it.
 */
package com.belvavan.haoyun.business.driver.vehicle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

public class DriverNewDialog extends CommonBaseDialog {

	private LinearLayout mContentView;
	private TextView mContentTxt;
	private Context mContext;
	public DriverNewDialog(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}
	
	private void prepareContentView() {
		// Inflated with no parent; the title TextView of this shared layout is reused to show the
		// prompt.
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);
		mContentTxt.setText("请发布车辆状态");
	}
	@Override
	protected String getLeftButtonText() {
		return "取消";
	}
	@Override
	protected String getRightButtonText() {
		return "发布";
	}
	@Override
	protected void onLeftButtonClick() {
		this.dismiss();
	}
	
	@Override
	protected void onRightButtonClick() {
		// Launched with the context given to the constructor, before the dialog is dismissed.
		Intent i = new Intent(mContext, DriverNewVehicleActivity.class);
		mContext.startActivity(i);
		this.dismiss();
	}

	
	
}
