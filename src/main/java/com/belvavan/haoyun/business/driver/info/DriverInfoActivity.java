/*
 * Shows the driver's profile form, fills it from a fetch made at start, and on the right title
 * button validates the input and sends an update. The fetch and update callbacks only post
 * messages to WorkHandler. WorkHandler runs on the main looper and dispatches to the onMsg
 * methods, which touch the views. On submit, getDriverInfo first copies the text fields into the
 * string fields. The checks and the shared param object then use those copies. After a successful
 * save, onMsgCallbackSuccess reads param again to update DriverInstance, so param carries the
 * values of the latest submit.
 */
package com.belvavan.haoyun.business.driver.info;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.business.driver.http.bean.DriverInfoParam;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.info.imp.DriverInfoImpl;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.check.RegisterCheckUtil;
import com.belvavan.haoyun.common.util.DLog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DriverInfoActivity extends CommonBaseActivity implements View.OnClickListener{
	private static final String TAG = "DriverInfoActivity";
    /**
     * Message codes shared by the network callbacks, which send them, and WorkHandler, which
     * switches on them.
     */
    private static final int MSG_GET_DRIVERINFO_SUC = 1;
    private static final int MSG_GET_DRIVERINFO_FAILED = 2;
    private static final int MSG_CALL_BACK_SUCCESS = 3;
    private static final int MSG_CALL_BACK_FAIL = 4;
    private static final int MSG_GET_DRIVER = 5;
    private WorkHandler mHandler;
    /**
     * Created once in onCreate and reused across submits; filled in onRightTitleTxtClick and read
     * back in onMsgCallbackSuccess.
     */
    private DriverInfoParam param;
	private Button mLeftBottomBtn;
	private Button mRightBottomBtn;
	private LinearLayout mDriverInfoView;
	
	/**
	 * These string fields are a snapshot taken by getDriverInfo, not live values, so they are
	 * stale until it runs again.
	 */
	private String name;
	private EditText etName;
	
	private String phone;
	private EditText etPhone;
	
	private String driveYear;
	private EditText etDriveYear;
	
	private String email;
	private EditText etEmail;
	
	private String issueDate;
	private EditText etIssueDate;
	
	private String validDate;
	private EditText etValidDate;
	
	private String drivingLicense;
	private EditText etDrivingLicense;
	
	private String companyAddr;
	
	private EditText etCompanyAddr;
	
	private String companyName;
	private EditText etCompanyName;
	
	private Spinner spDriverType;
	private Spinner spManageType;
	private Spinner spHealth;
	
	private EditText etBirth;
	private String birth;
	private EditText etAge;
	private String age;
	private EditText etStatus;
	private String status;
	private EditText etRemark;
	private String remark;
	
	private EditText etLicense;
	private String license;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Bound to the main looper, so messages sent from the fetch and update callbacks are
		// handled on the UI thread, whatever thread those callbacks run on.
		mHandler = new WorkHandler(this.getMainLooper(),this);
		super.onCreate(savedInstanceState);	
		// param must exist before any submit, since onRightTitleTxtClick fills it in place.
		param = new DriverInfoParam();
		displayDriverInfo();
	}
	
	private void displayDriverInfo(){
		DriverInfoImpl driverInfo = new DriverInfoImpl();
		// A successful fetch passes the raw reply string as msg.obj; a failure sends a bare
		// message with no error code or detail.
		driverInfo.getDriverInfo(new IBusinessCallback() {
			
			@Override
			public void onSuccess(String result) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_GET_DRIVERINFO_SUC;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onFail(int errorCode, String errorDetail) {
				mHandler.sendEmptyMessage(MSG_GET_DRIVERINFO_FAILED);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected View loadContentView() {
        mDriverInfoView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.driver_info, null);
        
        etName =  (EditText)mDriverInfoView.findViewById(R.id.driver_info_name_edt_txt);
        // Name and phone cannot be edited; they come only from the fetched profile and are sent
        // back unchanged.
        etName.setEnabled(false);
        
        etPhone = (EditText)mDriverInfoView.findViewById(R.id.driver_info_phone_edt_txt);
        etPhone.setEnabled(false);
        
        etDriveYear = (EditText)mDriverInfoView.findViewById(R.id.driver_info_driveyear_edt_txt);
        
        etEmail = (EditText)mDriverInfoView.findViewById(R.id.driver_info_email_edt_txt);
        
        etRemark = (EditText)mDriverInfoView.findViewById(R.id.driver_info_drive_remark_edt_txt);
		
        // Date fields are filled only through the date picker
        etBirth = (EditText)mDriverInfoView.findViewById(R.id.driver_info_drive_birth_edt_txt);
        // TYPE_NULL keeps the soft keyboard away; together with the touch listener below, the date
        // can only be set through the picker.
        etBirth.setInputType(InputType.TYPE_NULL);
        etBirth.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					// Type 0 sends the picked date to the birth field.
					showDatePickerDialog(0);
					break;
				default:
					break;
				}
				// Returning true consumes every touch event, so the field never gets the default
				// touch handling; only the finger-up event opens the picker.
				return true;
			}
		});
        
        etIssueDate = (EditText)mDriverInfoView.findViewById(R.id.driver_info_drive_issue_edt_txt);
        etIssueDate.setInputType(InputType.TYPE_NULL);
        etIssueDate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					// Type 1 targets the issue date, which also recomputes the driving years.
					showDatePickerDialog(1);
					break;
				default:
					break;
				}
				return true;
			}
		});
        
        etValidDate = (EditText)mDriverInfoView.findViewById(R.id.driver_info_drive_valid_edt_txt);
        etValidDate.setInputType(InputType.TYPE_NULL);
        etValidDate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					showDatePickerDialog(2);
					break;
				default:
					break;
				}
				return true;
			}
		});
        
        etDrivingLicense = (EditText)mDriverInfoView.findViewById(R.id.driver_info_drive_card_no_edt_txt);
        
        etCompanyName = (EditText)mDriverInfoView.findViewById(R.id.driver_info_drive_comname_edt_txt);
        
        etCompanyAddr = (EditText)mDriverInfoView.findViewById(R.id.driver_info_drive_comaddr_edt_txt);
        
        spDriverType = (Spinner)mDriverInfoView.findViewById(R.id.driver_info_cardtype_edt_txt);
        // The item order must match the code mappings: positions 0 to 3 stand for allowable codes
        // 1 to 4, in onMsgGetDriver and in onRightTitleTxtClick.
        String[] driveTypes = {"A1","A2","B1","B2"};
        MSpinnerAdapter adapter = new MSpinnerAdapter(this, driveTypes);
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
        spDriverType.setAdapter(adapter);
        
        spManageType = (Spinner)mDriverInfoView.findViewById(R.id.driver_info_drive_runtype_edt_txt);
        // Position 0 maps to manage type 1 and position 1 to manage type 2, in both directions.
        String[] manageTypes = {"个体","公司"};
        MSpinnerAdapter mtAdapter = new MSpinnerAdapter(this, manageTypes);
        mtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spManageType.setAdapter(mtAdapter);
        
        spHealth = (Spinner)mDriverInfoView.findViewById(R.id.driver_info_status_edt_txt);
        // The single health item is sent as health code 0.
        String[] healthTypes = {"良好"};
        MSpinnerAdapter haAdapter = new MSpinnerAdapter(this, healthTypes);
        haAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spHealth.setAdapter(haAdapter);
        
		return mDriverInfoView;
	}
	
	/**
	 * Opens a date picker starting on today's date; type picks the target field: 0 is birth, 1 is
	 * issue date, and any other value is the valid date.
	 */
	private void showDatePickerDialog(final int type){
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date now = new Date();
		calendar.setTime(now);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Log.d(TAG, "year : "+year+" month : "+monthOfYear+" day : "+dayOfMonth);
				if(type==0){
					// monthOfYear is zero-based, hence the +1, and month and day are not
					// zero-padded. For example, month index 2, day 5 gives "Y-3-5"; the
					// "yyyy-MM-dd" parser at submit still reads it, because it accepts fewer
					// digits.
					etBirth.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				}else if(type == 1){
					etIssueDate.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					// Driving years follow from the issue year
					Calendar cal = Calendar.getInstance();
					int currentYear = cal.get(Calendar.YEAR);
					// Only years are compared. An issue year three below the current one gives 3,
					// and a future year leaves the previous driving-years value in place.
					if(year<=currentYear){
						int diffYear = currentYear-year;
						etDriveYear.setText(diffYear+"");
					}
				}else {
					etValidDate.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				}
			}
		}, year, month, day);
		dialog.show();
	}

	@Override
	protected String loadTitle() {
		return getResources().getString(R.string.driver_home_title);
	}

	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}

	@Override
	protected void onLeftTitleImgClick() {
		// Leaves without saving anything.
		DriverInfoActivity.this.finish();
	}

	@Override
	protected String loadRightTitleText() {
		return "确定";
	}

	@Override
	protected void onRightTitleTxtClick() {
		// The snapshot must be refreshed first, because every check below reads the string fields.
		getDriverInfo();
		// Birth, email, remark and driving years are not required by this check.
		if(TextUtils.isEmpty(name)||TextUtils.isEmpty(issueDate)
				||TextUtils.isEmpty(phone)||TextUtils.isEmpty(validDate)
				||TextUtils.isEmpty(drivingLicense)||TextUtils.isEmpty(companyAddr)
				||TextUtils.isEmpty(companyName)){
			Toast.makeText(this, "请完善司机信息", Toast.LENGTH_LONG).show();
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date nDate = new Date();
			// An empty birth date (it is optional) is not checked. If a date fails to parse, the
			// remaining date checks are skipped and the save continues.
			try {
				// Birth is the only optional date. Issue and valid dates are parsed from the field
				// text, which is the same text as the snapshot.
				Date bDate = TextUtils.isEmpty(birth) ? null : sdf.parse(etBirth.getText().toString());
				Date iDate = sdf.parse(etIssueDate.getText().toString());
				Date vDate = sdf.parse(etValidDate.getText().toString());
				System.out.println(nDate.getTime()+"---"+iDate.getTime());
				// Now, with its time of day, is compared to midnight of each picked day. A birth
				// or issue date of today passes, but a valid date of today fails because now is
				// past its midnight, so the valid date must be tomorrow or later.
				if(bDate != null && nDate.getTime()<bDate.getTime()){
				    Toast.makeText(this, "生日无效，请重新选择", Toast.LENGTH_LONG).show();
				    return;
				}else if(nDate.getTime()<iDate.getTime()){
                    Toast.makeText(this, "发证日期无效，请重新选择", Toast.LENGTH_LONG).show();
                    return;
                }else if(nDate.getTime()>vDate.getTime()){
                    Toast.makeText(this, "检验有效日期无效，请重新选择", Toast.LENGTH_LONG).show();
                    return;
                }
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Driving years must lie between 0 and 10. For example, an issue year eleven below the
			// current one gives 11 and is rejected with the issue-date message.
			if(etDriveYear.getText().toString()!=null&&!"".equals(etDriveYear.getText().toString())){
				int driveAge = Integer.parseInt(etDriveYear.getText().toString());
				if(driveAge>10||driveAge<0){
					Toast.makeText(this, "发证日期无效，请重新选择", Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			// Only a result of 2 from checkIdentifyNum counts as a format error here; any other
			// result goes on to the character checks below.
			int result = RegisterCheckUtil.checkIdentifyNum(drivingLicense);
			if(result == 2){
				Toast.makeText(this, "驾驶证号格式错误，请重新输入", Toast.LENGTH_LONG).show();
			}else{
				
				// The first 17 characters must be digits, and character 17 must be a digit or the
				// license must end in X or x.
				for(int i=0;i<17;i++){
					if(!Character.isDigit(drivingLicense.charAt(i))){
						Toast.makeText(this, "驾驶证号格式错误，请重新输入", Toast.LENGTH_LONG).show();
						return;
					}
				}
				if(!Character.isDigit(drivingLicense.charAt(17))&&!drivingLicense.endsWith("X")&&!drivingLicense.endsWith("x")){
					Toast.makeText(this, "驾驶证号格式错误，请重新输入", Toast.LENGTH_LONG).show();
					return;
				}
				
				// The same driver id is used as the request's id argument and stored in param.
				String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
				String type = spDriverType.getSelectedItem().toString();
				DLog.d("spinner", type);
				// Maps spinner text to allowable codes 1 to 4; any other text becomes -1. This is
				// the inverse of the mapping in onMsgGetDriver.
				if("A1".equals(type)){
					param.setAllowable(1);
				}else if("A2".equals(type)){
					param.setAllowable(2);
				}else if("B1".equals(type)){
					param.setAllowable(3);
				}else if("B2".equals(type)){
					param.setAllowable(4);
				}else{
					param.setAllowable(-1);
				}
				
				// Individual is code 1 and company is code 2; the company branch also requires a
				// company name and address.
				String manageType = spManageType.getSelectedItem().toString();
				if("个体".equals(manageType)){
					param.setManageType(1);
				}else if("公司".equals(manageType)){
					param.setManageType(2);
					if(TextUtils.isEmpty(companyName)||TextUtils.isEmpty(companyAddr)){
						Toast.makeText(this, "请填写公司信息", Toast.LENGTH_LONG).show();
						return;
					}
				}else{
					param.setManageType(-1);
				}
				
				String healthType = spHealth.getSelectedItem().toString();
				if("良好".equals(healthType)){
					param.setHealth(0);
				}else{
					param.setHealth(-1);
				}
				
				param.setRealName(name);
				param.setMobilePhone(phone);
				param.setIssueDate(issueDate);
				param.setVerifyDate(validDate);
				param.setId(driverId);
				param.setDrivingLicense(drivingLicense);
				// The license string is sent both as the driving license and as the identify
				// number.
				param.setIdentifyNum(drivingLicense);
				
				param.setCompanyName(companyName);
				param.setCompanyAddr(companyAddr);
				
				param.setEmail(email);
				param.setBirth(birth);
				
				param.setComment(remark);
				
				DriverUpdateImpl update = new DriverUpdateImpl();
				// The callbacks only post messages; the failure carries its error code in arg1 for
				// onMsgCallbackFail.
				update.update(driverId, param, new IBusinessCallback() {
					
					@Override
					public void onSuccess(String result) {
						mHandler.sendEmptyMessage(MSG_CALL_BACK_SUCCESS);
					}
					
					@Override
					public void onFail(int errorCode, String errorDetail) {
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_CALL_BACK_FAIL;
						msg.arg1 = errorCode;
						mHandler.sendMessage(msg);
					}
				});
			}
		}
	}
	
	/**
	 * Copies the text of each EditText into its string field. The spinners are not read here;
	 * onRightTitleTxtClick reads them directly.
	 */
	private void getDriverInfo(){
		name = etName.getText().toString();
		phone = etPhone.getText().toString();
		driveYear = etDriveYear.getText().toString();
		email = etEmail.getText().toString();
		issueDate = etIssueDate.getText().toString();
		validDate = etValidDate.getText().toString();
		birth = etBirth.getText().toString();
		drivingLicense = etDrivingLicense.getText().toString();
		companyName = etCompanyName.getText().toString();
		companyAddr = etCompanyAddr.getText().toString();
		remark = etRemark.getText().toString();
	}
	
	private void onMsgCallbackFail(Message msg){
	    // Error code 404 gets its own message; every other code gets the generic one.
	    if(msg.arg1 == 404){
	        Toast.makeText(this, "司机信息不存在，请核对", Toast.LENGTH_LONG).show();
	    }else{
	        Toast.makeText(this, "操作异常，请稍后再试", Toast.LENGTH_LONG).show();
	    }
	}
	
	/**
	 * Copies the saved values, including the numeric codes, into the shared DriverInstance (a new
	 * one if there is none yet), so the fields this screen does not edit stay, and closes.
	 */
	public void onMsgCallbackSuccess(Message msg){
	    Toast.makeText(this, "您已保存成功", Toast.LENGTH_LONG).show();
	    
	    // Reuses the existing instance so that fields this screen does not send keep their values.
	    DriverInstance di = DriverInstance.getInstance() != null ? DriverInstance.getInstance() : new DriverInstance();
        di.setId(param.getId());
        di.setRealName(param.getRealName());
        di.setMobilePhone(param.getMobilePhone());
        di.setDrivingLicense(param.getDrivingLicense());
        di.setIdentifyNum(param.getIdentifyNum());
        di.setAllowable(param.getAllowable());
        di.setIssueDate(param.getIssueDate());
        di.setVerifyDate(param.getVerifyDate());
        di.setHealth(param.getHealth());
        di.setManageType(param.getManageType());
        di.setCompanyAddr(param.getCompanyAddr());
        di.setCompanyName(param.getCompanyName());
        di.setEmail(param.getEmail());
        di.setBirth(param.getBirth());
        di.setComment(param.getComment());
        
        DriverInstance.setInstance(di);
        
	    this.finish();
	}
	
	/**
	 * msg.obj holds the fetched JSON string, which Gson turns into a DriverInfoResponseParam. A
	 * null name, phone, email or license clears its field, while a null company name, company
	 * address or comment leaves the field as it is; unknown allowable or manage codes leave the
	 * spinner selection unchanged.
	 */
	public void onMsgGetDriver(Message msg){

		String result = msg.obj.toString();
		Gson gson = new Gson();
		DriverInfoResponseParam driverResponse = gson.fromJson(result, DriverInfoResponseParam.class);
		if(driverResponse.getRealName()!=null){
			etName.setText(driverResponse.getRealName());
		}else{
			etName.setText("");
		}
		if(driverResponse.getMobilePhone()!=null){
			etPhone.setText(driverResponse.getMobilePhone());
		}else{
			etPhone.setText("");
		}
		if(driverResponse.getEmail()!=null){
			etEmail.setText(driverResponse.getEmail());
		}else{
			etEmail.setText("");
		}
		if(driverResponse.getAllowableId()==1){
			spDriverType.setSelection(0);
		}else if(driverResponse.getAllowableId()==2){
			spDriverType.setSelection(1);
		}else if(driverResponse.getAllowableId()==3){
			spDriverType.setSelection(2);
		}else if(driverResponse.getAllowableId()==4){
			spDriverType.setSelection(3);
		}
		if(driverResponse.getDrivingLicense()!=null){
			etDrivingLicense.setText(driverResponse.getDrivingLicense());
		}else{
			etDrivingLicense.setText("");
		}
		// Dates are shown only when the value is longer than 10 characters, and only the first 10
		// are kept, so a "yyyy-MM-dd hh:mm:ss" value shows its date part; a value of exactly 10
		// characters is not shown.
		if(driverResponse.getBirthday()!=null&&driverResponse.getBirthday().length()>10){
			etBirth.setText(driverResponse.getBirthday().substring(0,10));
		}
		if(driverResponse.getIssueDate()!=null&&driverResponse.getIssueDate().length()>10){
			etIssueDate.setText(driverResponse.getIssueDate().substring(0,10));
		}
		if(driverResponse.getVerifyDate()!=null&&driverResponse.getVerifyDate().length()>10){
			etValidDate.setText(driverResponse.getVerifyDate().substring(0,10));
		}
		if(driverResponse.getManageType()==1){
			spManageType.setSelection(0);
		}else if(driverResponse.getManageType()==2){
			spManageType.setSelection(1);
		}
		if(driverResponse.getCompanyName()!=null){
			etCompanyName.setText(driverResponse.getCompanyName());
		}
		if(driverResponse.getCompanyAddr()!=null){
			etCompanyAddr.setText(driverResponse.getCompanyAddr());
		}
		if(driverResponse.getComment()!=null){
			etRemark.setText(driverResponse.getComment());
		}
	}
	
	private void onMsgGetDriverInfoFailed(Message msg){
		
	}
	
	
	/**
	 * Holds the activity through a weak reference, so pending messages do not keep it alive; if it
	 * has been collected, the message is dropped.
	 */
	static class WorkHandler extends Handler {
        private WeakReference<DriverInfoActivity> mOutter;
        public WorkHandler(Looper looper, DriverInfoActivity cActivity) {
            super(looper);
            mOutter = new WeakReference<DriverInfoActivity>(cActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            DriverInfoActivity activity = mOutter.get();
            if (activity != null) {

                switch (msg.what) {
                case MSG_GET_DRIVERINFO_SUC:
                    activity.onMsgGetDriver(msg);
                    break;
                case MSG_GET_DRIVERINFO_FAILED:
                    activity.onMsgGetDriverInfoFailed(msg);
                    break;
                case MSG_CALL_BACK_SUCCESS:
                    activity.onMsgCallbackSuccess(msg);
                    break;
                case MSG_CALL_BACK_FAIL:
                    activity.onMsgCallbackFail(msg);
                    break;
                // Handled the same way as a fetched profile: the message's obj must hold the JSON
                // string.
                case MSG_GET_DRIVER:
                    activity.onMsgGetDriver(msg);
                    break;
                }

            }

        }
     }
	
}
