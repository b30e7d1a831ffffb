/*
 * Shows a form for publishing a vehicle's transport details, fills in the owner name from the
 * driver record, and submits the form after checking it. When the screen is created, a background
 * task fetches the driver record. Its result, like the submit callbacks, is posted to WorkHandler,
 * which runs the matching handler method on the main looper. Departure and destination are picked
 * through dialogs that fill the four mSelected fields. A city can only be picked after its
 * province, and submission needs all four fields set. The right title-bar action runs the checks
 * in a fixed order and sends a DriverNewVehicleParam through DriverNewVehicleImpl.
 */
package com.belvavan.haoyun.business.driver.vehicle;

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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvavan.haoyun.business.driver.http.bean.DriverInfoParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewVehicleParam;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.info.MSpinnerAdapter;
import com.belvavan.haoyun.business.driver.login.GetDriverById;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.check.AuctionCheckUtils;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;
import com.belvavan.haoyun.common.check.VehcleCheckUtils;
import com.belvavan.haoyun.common.db.city.LocationHelper;
import com.belvavan.haoyun.common.db.city.LocationPickerDialog;
import com.belvavan.haoyun.common.util.DLog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/*******************************
 * 创建车辆运输信息
 ******************************/
public class DriverNewVehicleActivity extends CommonBaseActivity implements View.OnClickListener {

	/**
	 * Used only to log the picked date in showDatePickerDialog.
	 */
	private static final String TAG = "DriverNewVehicleActivity";
	/**
	 * Message code for a fetched driver record; WorkHandler switches on it, so it must stay
	 * distinct from the two callback codes.
	 */
	private static final int MSG_GET_DRIVER = 5;
	
	/**
	 * Created in onCreate and used only when the form is submitted.
	 */
	DriverNewVehicleImpl mVehicleImpl;

	private static final int MSG_CALL_BACK_SUCCESS = 1;
	private static final int MSG_CALL_BACK_FAIL = 2;
	/**
	 * Bound to the main looper in onCreate, so driver-info and submit results are handled on the
	 * screen's thread whatever thread posted them.
	 */
	private WorkHandler mHandler;

	private LinearLayout mDriverVehicleView;
	private Spinner sp_type, sp_use, sp_empty;
	private EditText et_weight, et_volume;
	private EditText et_ownner,et_address,et_price,et_license,et_identity,et_engine,et_maxload;
	private EditText et_source,et_destination,et_brand,et_carValidDate,et_comment;
	private EditText et_source_city,et_destination_city;
	private EditText et_businessInsuranceNo,et_DutyInsuranceNo,et_payInsuranceNo,et_drivingLicenseDate,et_specialInfo;
	
	/**
	 * These four fields are set only by the picker dialogs. The text boxes show them, but
	 * onRightTitleTxtClick builds the route from these fields, not from the boxes.
	 */
	private String mSelectedFromCity; // 出发城市
	private String mSelectedFromProv; // 出发省份
	private String mSelectedToProv; // 目的省份
	private String mSelectedToCity; // 目的城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before displayDriverInfo runs, because its background task posts
		// to mHandler.
		mHandler = new WorkHandler(getMainLooper(), this);
		mVehicleImpl = new DriverNewVehicleImpl();
		
		displayDriverInfo();
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Reads the stored driver ID and submits a GetDriverById to a cached pool, which yields a
	 * Future<String>. A second task then waits on that future on another pool thread. A non-empty
	 * result goes to onMsgGetDriver through the handler; a null or empty one shows a toast.
	 */
	private void displayDriverInfo(){
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		GetDriverById d = new GetDriverById(driverId);
		// A cached pool gives the waiting task its own thread, so it can block on the fetch while
		// the fetch runs.
		ExecutorService exec = Executors.newCachedThreadPool();
		final Future<String> future = exec.submit(d);
		exec.execute(new Runnable() {
		@Override
		public void run() {
		try {
			// get() blocks this pool thread, not the screen, until GetDriverById finishes. The
			// result is then posted through mHandler rather than applied here.
			String result = future.get();
			DLog.d("driverInfo", result);
			if(result!=null && !"".equals(result)){
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_GET_DRIVER;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}else{
				// A toast has to be shown from the main thread, so the error message is posted
				// with runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DriverNewVehicleActivity.this, "获取个人信息异常",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			
		} catch (Exception e) {
		}
		}
		});
		// shutdown stops new submissions but lets both queued tasks run to completion; the pool
		// threads end afterwards.
		exec.shutdown();
	}

	@Override
	protected View loadContentView() {

		mDriverVehicleView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.driver_new_vehicle, null);
		// 车辆信息
		sp_type = (Spinner) mDriverVehicleView.findViewById(R.id.driver_vehical_type_edt_txt);
		// These labels are compared as literal strings in onRightTitleTxtClick to get type codes 1
		// to 3. Changing a label here without changing it there makes that choice fail with a
		// "type invalid" toast.
		String st[] = { "小型车", "中型车", "大型车" };
		MSpinnerAdapter tadapter = new MSpinnerAdapter(this, st);
		tadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_type.setAdapter(tadapter);
		
		et_weight = (EditText) mDriverVehicleView.findViewById(R.id.driver_vehical_weight_edt_txt); // 可载重量
		et_volume = (EditText) mDriverVehicleView.findViewById(R.id.driver_vehical_volume_edt_txt); // 可载体积
		et_ownner = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_ownner_edt_txt); // 车主姓名
		et_address = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_address_edt_txt);// 车辆地址
		et_price = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_price_edt_txt);// 价格
		
		sp_use = (Spinner) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_use_edt_txt); // 使用性质
		// The only option; onRightTitleTxtClick maps it to use code 1.
		String su[] = { "货运"};
		MSpinnerAdapter uadapter = new MSpinnerAdapter(this, su);
		uadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_use.setAdapter(uadapter);
		
		et_license = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_license_edt_txt); // 车辆牌照
		et_identity = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_no_edt_txt);// 车辆识别号
		et_engine = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_engine_no_edt_txt);// 发动机号
		et_maxload = (EditText) mDriverVehicleView.findViewById(R.id.driver_vehical_maxload_edt_txt);// 最大负载
		et_source = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_source_edt_txt);// 起始地
		et_destination = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_destination_edt_txt);// 目的地
		et_source_city = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_source_city_edt_txt);// 起始城市
		et_destination_city = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_destination_city_edt_txt);// 目的城市
		
		
		// The listener returns true for every event, so the box never takes focus or typed input.
		// Only the finger lift opens the picker, with 0 meaning departure.
		et_source.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showProvincesDialog(0);
					break;
				}
				return true;
			}
		});
		
		// Opens the departure city list. showCitiessDialog refuses with a toast until a departure
		// province has been picked.
		et_source_city.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showCitiessDialog(0);
					break;
				}
				return true;
			}
		});
		
		
		// Type 1 sends the picked province to the destination fields.
		et_destination.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showProvincesDialog(1);
					break;
				}
				return true;
			}
		});
		
		et_destination_city.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showCitiessDialog(1);
					break;
				}
				return true;
			}
		});
		
		
		et_brand = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_brand_edt_txt);// 车辆品牌
		et_carValidDate = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_carvaliddate_edt_txt);// 检验有效期
		// TYPE_NULL keeps the soft keyboard away, so this date comes only from the picker. Type 1
		// writes into this box.
		et_carValidDate.setInputType(InputType.TYPE_NULL);
		et_carValidDate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showDatePickerDialog(1);
					break;
				}
				return true;
			}
		});
		
		et_comment = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_comment_edt_txt);// 备注
		
		sp_empty = (Spinner) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_empty_edt_txt);
		// onRightTitleTxtClick maps the first label to 0 and anything else to 1.
		String se[] = { "空车", "非空车"};
		MSpinnerAdapter eadapter = new MSpinnerAdapter(this, se);
		eadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_empty.setAdapter(eadapter);
		
		et_businessInsuranceNo = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_businessinsuranceno_edt_txt);// 商业保险号
		et_DutyInsuranceNo = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_dutyinsuranceno_edt_txt);// 责任保险号
		et_payInsuranceNo = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_payinsuranceno_edt_txt);// 交强险号
		et_drivingLicenseDate = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_driveringdate_edt_txt);// 发证日期
		// Same pattern as the validity date; type 2 routes the picked date to this box.
		et_drivingLicenseDate.setInputType(InputType.TYPE_NULL);
		et_drivingLicenseDate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showDatePickerDialog(2);
					break;
				}
				return true;
			}
		});
		et_specialInfo = (EditText) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_specialinfo_edt_txt);// 特殊信息
		
		
		return mDriverVehicleView;
	}
	
	
	/**
	 * Opens a date dialog preset to today. The chosen date is written as year-month-day without
	 * zero padding. The picker's month is zero-based, so a pick of monthOfYear 2 and day 5 becomes
	 * "Y-3-5".
	 */
	private void showDatePickerDialog(final int type){
		Calendar c = Calendar.getInstance(Locale.CHINA);  
		Date now = new Date();
		c.setTime(now);
        int year = c.get(Calendar.YEAR);  
        int month = c.get(Calendar.MONTH);  
        int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Log.d(TAG,"year : " + year + " month : " + monthOfYear + " day : " + dayOfMonth);
				// Only type 1 targets the validity date; every other type, including 2, writes the
				// issue date.
				if(type == 1){
					et_carValidDate.setText(new StringBuilder().append(year)
							.append("-").append((monthOfYear+1))
							.append("-").append(dayOfMonth));
				}else{
					et_drivingLicenseDate.setText(new StringBuilder().append(year)
							.append("-").append((monthOfYear+1))
							.append("-").append(dayOfMonth));
				}
			}
		}, year, month, day);
		dialog.show();
	}
	
	/**
	 * 展示省份选择框（0-出发，1-目的）
	 *
	 */
	protected void showProvincesDialog(final int type){
		// The list holds all provinces from LocationHelper. Picking one stores it and shows it in
		// the box chosen by type: 0 for departure, anything else for destination.
		LocationPickerDialog dialog = new LocationPickerDialog(this);
		dialog.setLocationList(LocationHelper.getProSet(this));
		dialog.setLocationPickListener(new LocationPickerDialog.OnLocationPickListener() {
			
			@Override
			public void onSelectLocation(String location) {
				if(type == 0){
					mSelectedFromProv = location;
					et_source.setText(location);
				}else{
					mSelectedToProv = location;
					et_destination.setText(location);
				}
			}
		});
		dialog.showLocationPicker();
	}
	
	/**
	 * Refuses with a toast until the province for the same direction has been picked, because the
	 * city list is looked up from that province. A picked city is stored in its own field and
	 * shown in the matching box.
	 */
	protected void showCitiessDialog(final int type){
		if (type == 0 && TextUtils.isEmpty(mSelectedFromProv)) {
			Toast.makeText(this, "请先选择出发省份", Toast.LENGTH_LONG).show();
			return;
		}else if (type == 1 && TextUtils.isEmpty(mSelectedToProv)) {
			Toast.makeText(this, "请先选择目的省份", Toast.LENGTH_LONG).show();
			return;
		}
		
		String prov;
		if(type == 0){
			prov = mSelectedFromProv;
		}else{
			prov = mSelectedToProv;
		}
		LocationPickerDialog dialog = new LocationPickerDialog(this);
		dialog.setLocationList(LocationHelper.getCitySet(this,prov));
		dialog.setLocationPickListener(new LocationPickerDialog.OnLocationPickListener() {
			
			@Override
			public void onSelectLocation(String location) {
				if(type == 0){
					mSelectedFromCity = location;
					et_source_city.setText(location);
				}else{
					mSelectedToCity = location;
					et_destination_city.setText(location);
				}
			}
		});
		dialog.showLocationPicker();
	}

	@Override
	protected String loadRightTitleText() {
		// The click on this title text runs onRightTitleTxtClick.
		return getResources().getString(R.string.driver_confirm);
	}

	/**
	 * Reads every box, then checks in order: network, then required fields, then spinner codes,
	 * then a chain of format checks, then dates. Each failure shows one toast and submits nothing.
	 * Only when all pass does it build the route strings and call createVehicle.
	 */
	@Override
	protected void onRightTitleTxtClick() {
		
		String weight = et_weight.getText().toString();
		String volume = et_volume.getText().toString();
		String ownner = et_ownner.getText().toString();
		String address = et_address.getText().toString();
		String price = et_price.getText().toString();
		String license = et_license.getText().toString();
		String identity = et_identity.getText().toString();
		String engine = et_engine.getText().toString();
		String maxload = et_maxload.getText().toString();
		String source = et_source.getText().toString();
		String destination = et_destination.getText().toString();
		String brand = et_brand.getText().toString();
		String carValidDate = et_carValidDate.getText().toString();
		String comment = et_comment.getText().toString();
		String businessInsuranceNo = et_businessInsuranceNo.getText().toString();
		String DutyInsuranceNo = et_DutyInsuranceNo.getText().toString();
		String payInsuranceNo = et_payInsuranceNo.getText().toString();
		String drivingLicenseDate = et_drivingLicenseDate.getText().toString();
		String specialInfo = et_specialInfo.getText().toString();
		
		// Network is checked first, so an offline user gets only the network toast, even with a
		// half-filled form.
		boolean network = NetWorkCheckUtils
				.isNetworkAvailable(DriverNewVehicleActivity.this);
		if (!network) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(volume)
				&& !TextUtils.isEmpty(ownner) && !TextUtils.isEmpty(address)
				&& !TextUtils.isEmpty(license)
				&& !TextUtils.isEmpty(identity) && !TextUtils.isEmpty(engine)
				&& !TextUtils.isEmpty(maxload) && !TextUtils.isEmpty(brand)
				&& !TextUtils.isEmpty(carValidDate)
				&& !TextUtils.isEmpty(businessInsuranceNo)
				&& !TextUtils.isEmpty(payInsuranceNo) 
				&& (!TextUtils.isEmpty(mSelectedFromProv)) && (!TextUtils.isEmpty(mSelectedFromCity))
				&& (!TextUtils.isEmpty(mSelectedToProv)) && (!TextUtils.isEmpty(mSelectedToCity))) {

			// The spinners hold only the fixed label arrays built in loadContentView, so the
			// selected item is one of those labels.
			String vtye = sp_type.getSelectedItem().toString();
			String vuse = sp_use.getSelectedItem().toString();
			String vempty = sp_empty.getSelectedItem().toString();
			
			// Example: selecting "中型车" gives type 2; any other string leaves the method after a
			// toast.
			int type = 0;
			// 类型:1-小型车,2-中型车,3-大型车
			if("小型车".equals(vtye)){
				type = 1;
			}else if("中型车".equals(vtye)){
				type = 2;
			}else if("大型车".equals(vtye)){
				type = 3;
			}else{
				Toast.makeText(this, "车辆类型无效", Toast.LENGTH_LONG).show();
				return;
			}
			// 使用性质：1-货运
			int use = 0;
			if("货运".equals(vuse)){
				use = 1;
			}
			else{
				Toast.makeText(this, "使用性质无效", Toast.LENGTH_LONG).show();
				return;
			}
			//空车状态（0-空车，1-非空车）
			int empty = 0; //空车
			// Example: "非空车" does not match, so empty becomes 1.
			if("空车".equals(vempty)){
				empty = 0;
			}else{
				empty = 1;
			}
			// The else-if chain stops at the first failing check, so only one message appears per
			// attempt.
			if (!AuctionCheckUtils.checkIsNumber(weight)) {
				Toast.makeText(this, "可载重量请填写数字", Toast.LENGTH_LONG)
						.show();
			} else if (!AuctionCheckUtils.checkIsNumber(maxload)) {
				Toast.makeText(this, "最大负载请填写数字", Toast.LENGTH_LONG)
						.show();
			}else if(Double.parseDouble(maxload)<Double
					.parseDouble(weight)){
                Toast.makeText(this, "最大负载不能小于可载重量", Toast.LENGTH_LONG)
                        .show();
            }
			else if (!AuctionCheckUtils.checkIsNumber(volume)) {
				Toast.makeText(this, "可载体积请填写数字", Toast.LENGTH_LONG)
						.show();
			} else if (!AuctionCheckUtils.checkIsNumber(price)) {
				Toast.makeText(this, "价格请填写数字", Toast.LENGTH_LONG)
						.show();
			} else if (VehcleCheckUtils.isNumTooLong(weight)) {
				Toast.makeText(this, "车辆载重过长", Toast.LENGTH_LONG)
						.show();
			} else if (VehcleCheckUtils.isNumTooLong(maxload)) {
				Toast.makeText(this, "最大负载过长", Toast.LENGTH_LONG)
						.show();
			} else if (VehcleCheckUtils.isNumTooLong(volume)) {
				Toast.makeText(this, "可载体积过长", Toast.LENGTH_LONG)
						.show();
			} else if (VehcleCheckUtils.isNumTooLong(price)) {
				Toast.makeText(this, "价格过长", Toast.LENGTH_LONG)
						.show();
			} else if (VehcleCheckUtils.isTooLong(address)) {
				Toast.makeText(this, "车辆地址过长", Toast.LENGTH_LONG)
						.show();
			} else if (VehcleCheckUtils.isContainSpecialCharactor(address)) {
			Toast.makeText(this, "车辆地址不允许输入特殊符号", Toast.LENGTH_LONG)
					.show();
			} else if (VehcleCheckUtils.isTooLong(brand)) {
			Toast.makeText(this, "车辆品牌过长", Toast.LENGTH_LONG)
					.show();
			} else if (VehcleCheckUtils.isContainSpecialCharactor1(brand)) {
			Toast.makeText(this, "车辆品牌不允许输入特殊符号", Toast.LENGTH_LONG)
					.show();
			} 
			else if (!VehcleCheckUtils.checkDrivingLicense(license)) {
				Toast.makeText(this, "车辆牌照格式错误", Toast.LENGTH_LONG)
				.show();
			} else if (VehcleCheckUtils.isTooLong(identity)) {
				Toast.makeText(this, "车辆识别号过长", Toast.LENGTH_LONG)
						.show();
			} else if (VehcleCheckUtils.isContainSpecialCharactor1(identity)) {
			Toast.makeText(this, "车辆识别号不允许输入特殊符号", Toast.LENGTH_LONG)
					.show();
			} else if (VehcleCheckUtils.isTooLong(engine)) {
			Toast.makeText(this, "发动机识别号过长", Toast.LENGTH_LONG)
					.show();
			} else if (VehcleCheckUtils.isContainSpecialCharactor1(engine)) {
			Toast.makeText(this, "发动机识别号不允许输入特殊符号", Toast.LENGTH_LONG)
					.show();
			}else if (VehcleCheckUtils.isTooLong(specialInfo)) {
			Toast.makeText(this, "车辆特殊信息过长", Toast.LENGTH_LONG)
					.show();
			}else if (VehcleCheckUtils.isTooLong(comment)) {
			Toast.makeText(this, "车辆备注过长", Toast.LENGTH_LONG)
					.show();
			}
			
			
			else if (VehcleCheckUtils.isContainSpecialCharactor1(businessInsuranceNo)) {
			Toast.makeText(this, "商业保险号不允许输入特殊符号", Toast.LENGTH_LONG)
					.show();
			} else if (VehcleCheckUtils.isContainSpecialCharactor1(DutyInsuranceNo)) {
			Toast.makeText(this, "责任保险号不允许输入特殊符号", Toast.LENGTH_LONG)
					.show();
			} else if (VehcleCheckUtils.isContainSpecialCharactor1(payInsuranceNo)) {
			Toast.makeText(this, "交强险号不允许输入特殊符号", Toast.LENGTH_LONG)
					.show();
			} 
			else {
				// Now includes the current time, while a parsed date falls at midnight. A validity
				// date of today is therefore before now and is rejected, while an issue date of
				// today passes. The dates from the picker, such as "Y-3-5", parse with this
				// pattern despite lacking zero padding.
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date nDate = new Date();
					// The issue date is optional: left empty, it stands as now and passes.
					Date iDate = TextUtils.isEmpty(drivingLicenseDate) ? nDate : sdf.parse(drivingLicenseDate);
					Date vDate = sdf.parse(carValidDate);
					System.out.println(nDate.getTime() + "---" + iDate.getTime());
					// An issue date later than now is rejected.
					if (nDate.getTime() < iDate.getTime()) {
						Toast.makeText(this, "发证日期无效，请重新选择", Toast.LENGTH_LONG).show();
						return;
					}
					// A validity date before now is rejected.
					if (nDate.getTime() > vDate.getTime()) {
						Toast.makeText(this, "检验有效日期无效，请重新选择", Toast.LENGTH_LONG).show();
						return;
					}

				} catch (ParseException e) {
					// If either date fails to parse, both date checks are skipped and submission
					// continues.
					e.printStackTrace();
				}
				// Builds "province + suffix + city". The four listed names take "市-" and every
				// other province takes "省-". Example: "北京" with city X gives "北京市-X", and province
				// P with city C gives "P省-C". These strings replace what was read from the source
				// and destination boxes.
				StringBuffer sbf = new StringBuffer(mSelectedFromProv);
	            StringBuffer sbt = new StringBuffer(mSelectedToProv);
	            
	            if("上海".equals(mSelectedFromProv) || "北京".equals(mSelectedFromProv)
	                    || "天津".equals(mSelectedFromProv) || "重庆".equals(mSelectedFromProv)){
	                sbf.append("市-");
	            }else{
	                sbf.append("省-");
	            }
	            if("上海".equals(mSelectedToProv) || "北京".equals(mSelectedToProv)
                        || "天津".equals(mSelectedToProv) || "重庆".equals(mSelectedToProv)){
                    sbt.append("市-");
                }else{
                    sbt.append("省-");
                }
	            sbf.append(mSelectedFromCity);
	            sbt.append(mSelectedToCity);
	            
	            source = sbf.toString();
	            destination = sbt.toString();
				
				System.out.println("source:" + source + "--" + 
						"destination:" + destination);
				// The driver ID is read from settings again here rather than kept from
				// displayDriverInfo.
				String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
				DriverNewVehicleParam dnv = new DriverNewVehicleParam("",driverId, license, identity,
						engine, type, use, ownner, address, source, destination,
						Integer.parseInt(price), volume, weight, maxload,
						empty, brand, carValidDate, comment,
						businessInsuranceNo, DutyInsuranceNo, payInsuranceNo,
						drivingLicenseDate, specialInfo);
				// Both callbacks only post a message. On success, obj carries the result; on
				// failure, arg1 carries the error code and no detail is forwarded.
				mVehicleImpl.createVehicle(driverId,dnv, new IBusinessCallback() {

					@Override
					public void onSuccess(String result) {
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_CALL_BACK_SUCCESS;
						msg.obj = result;
						mHandler.sendMessage(msg);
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

		} else {
			// Reached when any required box is empty or any of the four route selections is
			// missing.
			Toast.makeText(this, "车辆信息不完整", Toast.LENGTH_LONG).show();
		}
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
		// The back arrow closes the screen without saving anything.
		finish();
	}

	/**
	 * Shows the same plate-already-registered message for every error code, since arg1 is not
	 * read.
	 */
	private void onMsgCallbackFail(Message msg) {
		System.out.println(msg.toString());
		Toast.makeText(this, "该车牌已注册", Toast.LENGTH_LONG).show();
	}

	/**
	 * Closes the screen after the toast, so a successful submit returns to the previous screen.
	 */
	private void onMsgCallbackSuccess(Message msg) {
		DLog.d("addVehicleSuccess:", msg.toString());
		Toast.makeText(this, "您已发布成功！", Toast.LENGTH_LONG).show();
		finish();
	}
	
	/**
	 * Parses the posted JSON with Gson into a DriverInfoParam and fills only the owner name. A
	 * null parse result leaves the box as the user left it.
	 */
	public void onMsgGetDriver(Message msg) {
		String result = msg.obj.toString();
		Gson gson = new Gson();
		DriverInfoParam dv = gson.fromJson(result, DriverInfoParam.class);
		if(dv != null){
				et_ownner.setText(dv.getRealName());
		}
	}

	/**
	 * Returns false at the first character that is not a digit. Example: "12a" fails at index 2.
	 * An empty string skips the loop and returns true, and a null argument throws when its length
	 * is read.
	 */
	public static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i));
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Holds the activity only weakly, so a pending message does not keep a destroyed screen alive.
	 */
	static class WorkHandler extends Handler {
		private WeakReference<DriverNewVehicleActivity> mOutter;

		public WorkHandler(Looper looper, DriverNewVehicleActivity rActivity) {
			super(looper);
			mOutter = new WeakReference<DriverNewVehicleActivity>(rActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			DriverNewVehicleActivity activity = mOutter.get();
			// If the activity has been collected, the message is dropped with no effect.
			if (activity != null) {
				switch (msg.what) {
				case MSG_CALL_BACK_SUCCESS:// 发布车辆
					activity.onMsgCallbackSuccess(msg);
					break;
				case MSG_CALL_BACK_FAIL:
					activity.onMsgCallbackFail(msg);
					break;
				case MSG_GET_DRIVER:
					activity.onMsgGetDriver(msg);
					break;
				default:
					break;
				}
			}

		}
	}

}
