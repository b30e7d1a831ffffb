/*
 * Notice dialog telling the driver that only one auction post is allowed within 24 hours. show
 * builds the AlertDialog lazily on first use and reuses it afterwards; the confirm button calls
 * dismiss, which does nothing before the first show or when the dialog is already hidden.
 */
package com.belvavan.haoyun.business.driver.auction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;

public class DriverAlreadyAuctionDialog {
	/** 上下文 */
	protected Context mContext;
	/** 对话框 */
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	
	private LinearLayout mContentView;
	private TextView mContentTxt;
	
	public DriverAlreadyAuctionDialog(Context context) {
		mContext = context;
	}
	
	public void show() {
		// The dialog is created only once, so repeated calls show the same instance and content
		// view.
		if (dialog == null) {
			initDialog();
		}
		dialog.show();
	}
	
	private void initDialog() {
		builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(loadContentView());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		dialog = builder.create();
	}
	
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}
	
	private void prepareContentView() {
		// Reuses the shared base dialog layout and puts the message into its title text view.
		mContentView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);
		mContentTxt.setText("24小时之内只能发布一条竞拍信息");
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
