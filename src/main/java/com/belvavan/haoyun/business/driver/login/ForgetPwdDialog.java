/*
 * Shows a plain forgot-password notice from the forget_dialog layout with a single confirm button.
 * The AlertDialog is built on the first show and reused afterwards, so its content view is
 * inflated only once per instance.
 */
package com.belvavan.haoyun.business.driver.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;

/**
 * 忘记密码的dialog
 */
public class ForgetPwdDialog {
	
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private RelativeLayout mContentView;
    private TextView mContentTxt;
    protected Context mContext;
    
    public ForgetPwdDialog(Context context){
    	this.mContext = context;
    }
    
    public void show(){
      if (dialog == null) {
          initDialog();
      }
      dialog.show();
    }
	
    private void initDialog(){
    	builder = new AlertDialog.Builder(mContext);
    	 builder.setView(loadContentView());
    	// Click event for single button
         builder.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int which) {
            	   // The button calls this class's own dismiss, which checks that the dialog
            	   // exists and is showing.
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
        mContentView = (RelativeLayout )LayoutInflater.from(mContext).inflate(R.layout.forget_dialog, null);
    }
    
    public void dismiss() {
        // Calling this before show or after the dialog is closed does nothing.
        if(dialog != null && dialog.isShowing()) {
        	dialog.dismiss();
        }
    }
}
