/*
 * Log-out confirmation built on the same base dialog layout as FillUpInfoDialog. Cancelling only
 * closes it. Confirming resets the stored last-success time to 0, opens DriverLoginActivity and
 * finishes the screen that created the dialog.
 */
package com.belvavan.haoyun.business.driver.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.login.DriverLoginActivity;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

/**
 * 
 * 作用：退出弹框
 * 
 */
public class QuitDialog extends CommonBaseDialog {

	protected Context mContext;
	private LinearLayout mContentView;
	private TextView supply_title;

	public QuitDialog(Context context) {
		super(context);
		mContext = context;

	}

	@Override
	protected View loadContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.ware_common_base_dialog, null);
		supply_title = (TextView) mContentView
				.findViewById(R.id.ware_common_base_dialog_title);
		supply_title.setText("您要选择退出吗？");
		return mContentView;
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
		dismiss();
		// The zeroed time under this key is the log-out step this dialog takes before leaving for
		// the login screen.
		DriverSettings.OAUTH.setLong("DriverSettings.LAST_SUCCESS_TIME", 0L);// 注销
		Intent intent = new Intent(mContext,DriverLoginActivity.class);
		// The context is then cast to Activity to finish it, so this dialog must be created with
		// an Activity; any other context throws ClassCastException after login has started.
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}

}
