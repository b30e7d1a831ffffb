/*
 * Asks for a new password for the given mobile number and submits it as the last step of the
 * forgotten-password flow. The constructor shows the dialog at once. An OK click checks the two
 * fields and calls ModifyPwdImp. Its callback posts a message to a handler on the main looper. The
 * handler then shows a toast and closes the dialog, and on success it also opens the
 * ModifyPwdSuccess confirmation.
 */
package com.belvavan.haoyun.business.driver.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.login.Impl.ModifyPwdImp;
import com.belvavan.haoyun.common.R;

/**
 * 
 * 功     能：忘记密码流程
 *
 */
public class ForgetPwdNewPwdDialog implements View.OnClickListener{
	
	/**
	 * Passed to modifyPwd as its third argument on every request made here.
	 */
	private static final String TYPE = "1";
	
	private static final int MODIFY_PWD_SUCCESS = 1;
	private static final int MODIFY_PWD_FAILED = 2;
	
	
	private String mobile = "";
    private Context mContext;
    private Dialog dlg;
    
    private WorkHandler mHandler;
    
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button okBtn;
    
    public ForgetPwdNewPwdDialog(Context ctx, String mobile) {
        mContext = ctx;
        this.mobile  = mobile;
        
        // Bound to the main looper, so the toasts and dismiss calls run on the UI thread whatever
        // thread the callback arrives on.
        mHandler = new WorkHandler(mContext.getMainLooper(), mContext);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
  
        View view = LayoutInflater.from(ctx).inflate(R.layout.forget_pwd_new_pwd, null);
        builder.setView(view); 
        dlg=builder.create();
        dlg.show(); 
        // Replaces the builder's view after show(), so the findViewById lookups below read this
        // content and must come after it.
        dlg.getWindow().setContentView(R.layout.forget_pwd_new_pwd);
        
        okBtn = (Button)dlg.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        
        newPwdEdit = (EditText)dlg.findViewById(R.id.newPwd);
        confirmPwdEdit = (EditText)dlg.findViewById(R.id.confirmPwd); 
    }

	@Override
	public void onClick(View v) { 

		String newPwd = newPwdEdit.getText().toString();
		String confirmPwd = confirmPwdEdit.getText().toString();
		
		// Checks run in order and stop at the first failure, so only one toast appears per click.
		if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)){
			Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show(); 
			return ;
		}
		
		if(!newPwd.equals(confirmPwd)){
			Toast.makeText(mContext, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		// Length is in chars: "abc12" (5) is rejected and "abc123" (6) passes.
		if(newPwd.length() < 6){
			Toast.makeText(mContext, "请输入6位以上密码", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		ModifyPwdImp modifyPwd = new ModifyPwdImp();
		modifyPwd.modifyPwd(mobile, newPwd, TYPE , new IBusinessCallback() {
			
			@Override
			public void onSuccess(String str) {
				Message msg = mHandler.obtainMessage();
				msg.what = MODIFY_PWD_SUCCESS;
				msg.obj = str;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onFail(int errorCode, String error) {
				Message msg = mHandler.obtainMessage();
				msg.what = MODIFY_PWD_FAILED;
				// Only the error code is put in the message; the error text is not passed on, and
				// the failure handler does not read either.
				msg.arg1 = errorCode;
				mHandler.sendMessage(msg);
			}
		});
		
	}
	
	private void onMsgModifyPwdSuccess(Message msg){
		Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
		dlg.dismiss();
		
		// The constructor shows the confirmation dialog itself; nothing more is done with the
		// instance.
		ModifyPwdSuccess modifySuccess = new ModifyPwdSuccess(mContext);
	}
	
	private void onMsgModifyPwdFailed(Message msg){
		Toast.makeText(mContext, "修改密码失败，请重试", Toast.LENGTH_SHORT).show();
		dlg.dismiss();
	}
	
	class WorkHandler extends Handler{

        public WorkHandler(Looper looper,Context ctx) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored.
            switch (msg.what) {
            case MODIFY_PWD_SUCCESS:
				onMsgModifyPwdSuccess(msg);
				break;
			case MODIFY_PWD_FAILED:
				onMsgModifyPwdFailed(msg);
				break;
            }
        }
    }

}
