/*
 * Shows a confirmation dialog as soon as it is constructed, and its OK button closes it.
 */
package com.belvavan.haoyun.business.driver.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvavan.haoyun.common.R;

/**
 * 
 * 功   能：密码修改成功显示Dialog
 *
 */
public class ModifyPwdSuccess implements View.OnClickListener{
	
	private Context mContext;
	private Dialog dlg;
	
	private Button btn;
	
	public ModifyPwdSuccess(Context ctx){
		
		mContext = ctx;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		  
        View view = LayoutInflater.from(mContext).inflate(R.layout.modify_pwd_success, null);
        builder.setView(view); 
        dlg=builder.create();
        dlg.show(); 
        // Set after show(), so okBtn is looked up in this content.
        dlg.getWindow().setContentView(R.layout.modify_pwd_success);
        
        btn = (Button)dlg.findViewById(R.id.okBtn);	
        btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closing the dialog is all the button does here.
		dlg.dismiss();
	}
}
