/*
 * Wraps an AlertDialog with a fixed message that the contract request was sent and one confirm
 * button. show builds the dialog on its first call and reuses it after that. dismiss acts only
 * while the dialog is showing.
 */
package com.belvavan.haoyun.business.driver.supply.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;

public class DriverContractSuccessDialog 
{
	private TextView mContentTxt;
	private LinearLayout mContentView;
	private AlertDialog dialog;
	private 	AlertDialog.Builder builder;
	protected Context mContext;
	
	public DriverContractSuccessDialog(Context context)
	{		
		this.mContext 		= 	context;
	}
	
	
	public void	show()
	{
		// The dialog is built lazily, so the builder and content view are made only once per
		// instance.
		if(dialog == null)
		{
			initDialog();
		}
		dialog.show();
	}
	
	
	private void initDialog()
	{
		builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);		
        builder.setView(loadContentView());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				// AlertDialog also closes itself when a button is clicked. The isShowing guard in
				// dismiss makes this extra call harmless.
				dismiss();
			}
		});
        dialog = builder.create();
	}
	
	
	protected View loadContentView() 
	{
		prepareContentView();
		return mContentView;
	}
	
	
	private void prepareContentView() 
	{
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);
		mContentTxt.setText("您的合同申请已发送成功");
	}
	
	
	public void dismiss() 
	{
		// The null check covers dismiss being called before show ever ran.
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}	
}
