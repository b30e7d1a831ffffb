/*
 * First step of password recovery: a dialog where the user asks for a code for a mobile number and
 * then submits that code. onClick checks the input and starts GetSecurityCodeImp or
 * CheckSecurityCodeImp. Their callbacks only post messages to WorkHandler on the main looper,
 * which shows toasts or, on a valid code, dismisses this dialog and opens ForgetPwdNewPwdDialog
 * with the same number. A TimeCount of 100 seconds drives the expiry text. The code check sends
 * the mobile saved at the last code request, not the field's current text.
 */
package com.belvavan.haoyun.business.driver.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.login.Impl.CheckSecurityCodeImp;
import com.belvavan.haoyun.business.driver.login.Impl.GetSecurityCodeImp;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.check.LoginCheckUtils;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;

/**
 * 
 * 功能：忘记密码流程
 *
 */
public class ForgetPwdSecurityCodeDialog implements View.OnClickListener{
	
	/**
	 * Message codes shared by the network callbacks, which send them, and WorkHandler, which
	 * dispatches on them.
	 */
	private static final int GET_CDOE_SUCCESS = 1;
	private static final int GET_CODE_FIALED = 2;
	private static final int SECURITY_CODE_VALID_SUC = 3;
	private static final int SECURITY_CODE_VALID_FAIL = 4;
	
	/**
	 * The number of the last accepted code request; it stays empty until then, and okBtn sends
	 * this value even if the field was edited afterwards.
	 */
	private String mobile = "";
    private Context mContext;
    private Dialog dlg;
    
    private EditText mobilePhoneEdit;
    private EditText securityCodeEdit; 
    private Button getSecurityCodeBtn;
    private Button okBtn;
    
    private TextView infoText;
    private WorkHandler mHandler;
    /**
     * The current countdown; it is null before the first request and replaced on each new one.
     */
    private TimeCount time;
    
    public ForgetPwdSecurityCodeDialog(Context ctx) {
        mContext = ctx;
        
        // Bound to the context's main looper so that callbacks from any thread reach the views
        // there.
        mHandler = new WorkHandler(mContext.getMainLooper(), mContext);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
  
        View view = LayoutInflater.from(ctx).inflate(R.layout.forget_dialog, null);
        builder.setView(view); 
        dlg=builder.create();
        dlg.show(); 
        // Called after show(), this replaces the alert's own content with the layout; the
        // findViewById calls below rely on that order.
        dlg.getWindow().setContentView(R.layout.forget_dialog);
        
        mobilePhoneEdit = (EditText)dlg.findViewById(R.id.phoneNum);
        securityCodeEdit = (EditText)dlg.findViewById(R.id.securityCodeEdit);
        
        getSecurityCodeBtn = (Button)dlg.findViewById(R.id.getCodeBtn);
        getSecurityCodeBtn.setOnClickListener(this);
        
        okBtn = (Button)dlg.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        
        infoText = (TextView)dlg.findViewById(R.id.tv);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.getCodeBtn:
			boolean network = NetWorkCheckUtils.isNetworkAvailable(mContext);
			if(!network){//无网络
				Toast.makeText(mContext, "获取验证码失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			//获取验证码
			mobile = mobilePhoneEdit.getText().toString();
			
			if(TextUtils.isEmpty(mobile)){
				Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			if(!TextUtils.isDigitsOnly(mobile)){
				Toast.makeText(mContext, "您的手机号码输入有误，请重新输入", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			// A result of 0 passes. Any other result stops here, and only result 2, the length
			// case, has its own message.
			int res = LoginCheckUtils.checkPhoneNum(mobile);
			if(res != 0){
				String toastContent = "";
				switch(res){
				case 2:
					toastContent = "您输入的手机号长度不对";
					break;
				}
				
				Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show(); 
				return ;
			}
			
			// An older countdown is cancelled first, so two timers never write infoText at the
			// same time.
			if(time != null){
				time.cancel();
			}
			// 100 seconds in 1-second steps; for example 42500 ms left reads "42秒后过期" after
			// integer division by 1000.
			time = new TimeCount(100000, 1000);
			time.start(); 
			
			// The timer runs before the request returns; a failed request stops it again in
			// onMsgGetCodeFailed.
			GetSecurityCodeImp getCode = new GetSecurityCodeImp();
			getCode.getCode(mobile, new IBusinessCallback() {
				
				@Override
				public void onSuccess(String str) {
					// The callback only posts a message and touches no views itself; the handler
					// runs the UI work on the main looper.
					Message msg = mHandler.obtainMessage();
					msg.what = GET_CDOE_SUCCESS;
					msg.obj = str;
					mHandler.sendMessage(msg);
				}
				
				@Override
				public void onFail(int errorCode, String error) {
					Message msg = mHandler.obtainMessage();
					msg.what = GET_CODE_FIALED;
					msg.arg1 = errorCode;
					mHandler.sendMessage(msg);
				}
			});
			
			break;
			
		case R.id.okBtn:
			String code = securityCodeEdit.getText().toString();
			if(TextUtils.isEmpty(code)){
				Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show(); 
				return ;
			}
			
			// Exactly four characters are required; the server check runs only past this point.
			if(code.length() != 4){
				Toast.makeText(mContext, "请输入4位验证码", Toast.LENGTH_SHORT).show(); 
				return ;
			}
			
			
			CheckSecurityCodeImp checkCode = new CheckSecurityCodeImp();
			// The mobile saved by the last getCodeBtn press is sent with the code.
			checkCode.checkCode(mobile, code, new IBusinessCallback() {
				
				@Override
				public void onSuccess(String str) {
					Message msg = mHandler.obtainMessage();
					msg.what = SECURITY_CODE_VALID_SUC;
					msg.obj = str;
					mHandler.sendMessage(msg); 
				}
				
				@Override
				public void onFail(int errorCode, String error) {
					Message msg = mHandler.obtainMessage();
					msg.what = SECURITY_CODE_VALID_FAIL;
					msg.arg1 = errorCode; 
					mHandler.sendMessage(msg); 
				}
			});
			break;
		}
		
	}
	
	private void onMsgGetCodeSuccess(Message msg){
		Toast.makeText(mContext, "验证码已发送到手机上", Toast.LENGTH_SHORT).show(); 
	}
	
	private void onMsgGetCodeFailed(Message msg){
		Toast.makeText(mContext, "获取验证码失败", Toast.LENGTH_SHORT).show(); 
		//没有发出验证码，停止倒计时
		if(time != null){
			// cancel() stops the ticks but does not call onFinish, so onFinish is called by hand
			// to hide the countdown and relabel the button.
			time.cancel();
			time.onFinish();
		}
	}
	
	private void onMsgCheckCodeValid(Message msg){
		// The timer is stopped before the dismiss so that no later tick writes to the closed
		// dialog's views.
		if(time != null){
			time.cancel();
		}
		dlg.dismiss();
		
		// The number from the code request is handed on to the next step.
		ForgetPwdNewPwdDialog dialog = new ForgetPwdNewPwdDialog(mContext, mobile);
		
	}
	
	private void omMsgCheckCodeInValid(Message msg){
		Toast.makeText(mContext, "验证码无效", Toast.LENGTH_SHORT).show(); 
	}
	
	class WorkHandler extends Handler{

        public WorkHandler(Looper looper,Context ctx) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GET_CDOE_SUCCESS:
				onMsgGetCodeSuccess(msg);
				break;
			case GET_CODE_FIALED:
				onMsgGetCodeFailed(msg);
				break;
			case SECURITY_CODE_VALID_SUC:
				onMsgCheckCodeValid(msg);
				break;
			case SECURITY_CODE_VALID_FAIL:
				omMsgCheckCodeInValid(msg);
				break;
            }
        }
    }
	
	
	/**
	 * Countdown bound to this dialog's views: each tick shows the seconds left, and the end hides
	 * that text and relabels the button for another request.
	 */
	class TimeCount extends CountDownTimer {       
        public TimeCount(long millisInFuture, long countDownInterval) {           
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
        }        
        @Override        
        public void onFinish() {//计时完毕时触发    
        	infoText.setVisibility(View.GONE);
        	getSecurityCodeBtn.setText("再次获取验证码"); 
        }        
        @Override        
        public void onTick(long millisUntilFinished){//计时过程显示            
        	infoText.setVisibility(View.VISIBLE);
			infoText.setText((millisUntilFinished / 1000)+"秒后过期");            
        }   
   }
}
