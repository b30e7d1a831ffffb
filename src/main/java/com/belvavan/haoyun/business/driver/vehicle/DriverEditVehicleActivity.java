/*
 * Lets a driver edit a stored vehicle. The vehicle arrives as JSON in the launching Intent, is
 * decoded and shown in a form, and is sent back through DriverNewVehicleImpl.editVehicle once it
 * passes validation. loadContentView builds the form and its picker dialogs, then
 * displayVehcleInfo fills it; both write the province and city state that the pickers and the
 * submit handler share. onRightTitleTxtClick reads the fields and stops at the first invalid one
 * with a toast. Otherwise it builds a DriverNewVehicleParam and routes the server's answer through
 * WorkHandler onto the main looper, where success closes the screen.
 */
package com.belvavan.haoyun.business.driver.vehicle;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewVehicleParam;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.info.MSpinnerAdapter;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.check.AuctionCheckUtils;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;
import com.belvavan.haoyun.common.check.VehcleCheckUtils;
import com.belvavan.haoyun.common.db.city.LocationHelper;
import com.belvavan.haoyun.common.db.city.LocationPickerDialog;
import com.belvavan.haoyun.common.util.DLog;
import com.belvavan.haoyun.common.util.HaoyunHelper;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * onClick has an empty body. The actions on this screen run from touch listeners and from the base
 * class's title-bar callbacks.
 */
public class DriverEditVehicleActivity extends CommonBaseActivity implements
		View.OnClickListener {

	/**
	 * Tag for the debug log written when a date is picked.
	 */
	private static final String TAG = "DriverNewVehicleActivity";
	/**
	 * Message codes for WorkHandler: 1 carries the server result string in obj, and 2 carries the
	 * error code in arg1.
	 */
	private static final int MSG_CALL_BACK_SUCCESS = 1;
	private static final int MSG_CALL_BACK_FAIL = 2;

	private EditText et_weight;
	private EditText et_volume;
	private EditText et_price;
	private EditText et_license;
	private EditText et_identity;
	private EditText et_engine;
	private EditText et_source;
	private EditText et_source_city;
	private EditText et_destination;
	private EditText et_destination_city;
	private EditText et_brand;
	private EditText et_carValidDate;
	private EditText et_comment;
	private EditText et_ownner;
	private EditText et_address;
	
	private Spinner sp_type;
	private Spinner sp_use;
	private Spinner sp_empty;
	private EditText et_maxload;
	private EditText et_businessInsuranceNo;
	private EditText et_DutyInsuranceNo;
	private EditText et_payInsuranceNo;
	private EditText et_drivingLicenseDate;
	private EditText et_specialInfo;

	/**
	 * Decoded from the vStr extra. On submit only its id is reused; every other value is read back
	 * from the form.
	 */
	private DriverVehicle mDriverVehicle;
	private TextView tv_title;
	private LinearLayout mDriverVehicleView;
	/**
	 * Bare province names, with the last character of the stored text dropped, plus city names. A
	 * null province means the stored address did not split and no province was picked since. In
	 * that case submit sends the raw field text instead of toAddress.
	 */
	private String mSelectedFromProv;
	private String mSelectedToProv;
	private String mSelectedFromCity;
	private String mSelectedToCity;

	/**
	 * Holds the From extra. Inside displayVehcleInfo it is shadowed by a local array of the same
	 * name.
	 */
	private String from = "";
	DriverNewVehicleImpl mVehicleImpl;
	/**
	 * Bound to the main looper in onCreate, and receives the results of the editVehicle callback.
	 */
	private WorkHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before any request can be sent, because the submit callbacks post to it.
		mHandler = new WorkHandler(getMainLooper(), this);

		mVehicleImpl = new DriverNewVehicleImpl();

		// Reads views that loadContentView assigns. They are set nowhere else, so the layout must
		// already exist when this runs.
		displayVehcleInfo();
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	//载入数据
	private void displayVehcleInfo(){
		Intent intent = getIntent();
		// Coming from VehicleDetailActivity locks the licence field; any other From value leaves
		// it editable. The extra must be present, because equals is called on it.
		from = intent.getStringExtra("From");
		if(from.equals("VehicleDetailActivity")){
			et_license.setEnabled(false);
		}else{
			et_license.setEnabled(true);
		}
		String vStr = intent.getStringExtra("vStr");
		Gson gson = new Gson();
		// Every later read of mDriverVehicle assumes this decode produced an object from the vStr
		// extra.
		mDriverVehicle = gson.fromJson(vStr, DriverVehicle.class);
		
		// Codes 1, 2 and 3 select positions 0, 1 and 2 (small, medium, large). Any other code
		// leaves the spinner where it is.
		if( "1".equals(mDriverVehicle.getVehicleType())){
			sp_type.setSelection(0);
		}else if("2".equals(mDriverVehicle.getVehicleType())){
			sp_type.setSelection(1);
		}else if("3".equals(mDriverVehicle.getVehicleType())){
			sp_type.setSelection(2);
		}
		
		
		et_weight.setText(mDriverVehicle.getWeight());
		et_volume.setText(mDriverVehicle.getVolume());
		et_ownner.setText(mDriverVehicle.getOwnner());
		et_address.setText(mDriverVehicle.getAddress());
		// Concatenation turns the price into its decimal text. onRightTitleTxtClick later needs
		// that text to pass Integer.parseInt.
		et_price.setText(""+mDriverVehicle.getPrice());
		
		if( "1".equals(mDriverVehicle.getUseType())){
			sp_use.setSelection(0);
		}
		// Empty code 0 selects 空车 and 1 selects 非空车. This mirrors the label-to-code mapping on
		// submit, so an unchanged spinner sends back the same code.
		if( mDriverVehicle.getEmpty() ==0){
			sp_empty.setSelection(0);
		}else if(mDriverVehicle.getEmpty() == 1){
			sp_empty.setSelection(1);
		}
		
		
		et_license.setText(mDriverVehicle.getLicenseNumber());
		et_identity.setText(mDriverVehicle.getRecognition());
		et_engine.setText(mDriverVehicle.getEngineId());
		et_maxload.setText(""+mDriverVehicle.getMaxLoad());
		
		System.out.println(mDriverVehicle.getSourceAddr());
		// The local array from shadows the field for the rest of this method. showPlace shows the
		// text and gives back the bare province and city that seed the picker state.
		String[] from = showPlace(mDriverVehicle.getSourceAddr(), et_source, et_source_city);
		mSelectedFromProv = from[0];
		mSelectedFromCity = from[1];
		String[] to = showPlace(mDriverVehicle.getDestinationAddr(), et_destination, et_destination_city);
		mSelectedToProv = to[0];
		mSelectedToCity = to[1];
		et_brand.setText(mDriverVehicle.getBrand());
		et_carValidDate.setText(HaoyunHelper.removeTimeInfo(mDriverVehicle.getCarValidDate()));
		et_comment.setText(mDriverVehicle.getComment());
		
		et_businessInsuranceNo.setText(mDriverVehicle.getBusinessInsuranceNo());
		et_DutyInsuranceNo.setText(mDriverVehicle.getDutyInsuranceNo());
		et_payInsuranceNo.setText(mDriverVehicle.getPayInsuranceNo());
		et_drivingLicenseDate.setText(HaoyunHelper.removeTimeInfo(mDriverVehicle.getDrivingLicenseDate()));
		et_specialInfo.setText(mDriverVehicle.getSpecialInfo());
	}
	
	@Override
	protected View loadContentView() {
		// Inflated without a parent. The base class takes the returned view as the screen content.
		mDriverVehicleView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.driver_new_vehicle_new, null);
		
		tv_title = (TextView) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_title_txt);
		tv_title.setText("修改车辆信息");
		
		//车辆类型
		sp_type = (Spinner) mDriverVehicleView.findViewById(R.id.driver_vehical_type_edt_txt);
		// These labels are matched back by exact text in onRightTitleTxtClick, so changing one
		// needs the same change there. Positions 0 to 2 line up with codes 1 to 3.
		String[] st = {"小型车","中型车","大型车"};
		MSpinnerAdapter tadapter = new MSpinnerAdapter(DriverEditVehicleActivity.this, st);
		tadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		sp_type.setAdapter(tadapter);
		
		et_weight = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_vehical_weight_edt_txt);
		et_volume = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_vehical_volume_edt_txt);
		
		//车辆所有者
		et_ownner = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_ownner_edt_txt);
		et_address = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_address_edt_txt);

		et_price = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_price_edt_txt);
		
		//使用性质
		sp_use = (Spinner) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_use_edt_txt);
		// The only use type offered. It maps to code 1 on submit and is selected for stored code
		// "1".
		String[] su = {"货运"};
		
		MSpinnerAdapter uadapter = new MSpinnerAdapter(DriverEditVehicleActivity.this, su);
		uadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		sp_use.setAdapter(uadapter);
		
		et_license = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_license_edt_txt);

		et_identity = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_no_edt_txt);

		et_engine = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_engine_no_edt_txt);

		et_maxload = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_vehical_maxload_edt_txt);
		et_source = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_source_edt_txt);

		et_destination = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_destination_edt_txt);
		et_source_city = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_source_city_edt_txt);
		et_destination_city = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_destination_city_edt_txt);
		// The places are picked as on the new-vehicle screen: province first, then its city.
		View.OnTouchListener picker = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Views are told apart by identity. Province fields open the province list and
					// city fields the city list, with 0 for source and 1 for destination.
					if (v == et_source || v == et_destination) {
						showProvincesDialog(v == et_source ? 0 : 1);
					} else {
						showCitiessDialog(v == et_source_city ? 0 : 1);
					}
				}
				// Returning true consumes every touch, including the down event, so the field does
				// not take focus or show a keyboard. Places change only through the dialogs.
				return true;
			}
		};
		et_source.setOnTouchListener(picker);
		et_source_city.setOnTouchListener(picker);
		et_destination.setOnTouchListener(picker);
		et_destination_city.setOnTouchListener(picker);

		et_brand = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_brand_edt_txt);

		et_carValidDate = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_carvaliddate_edt_txt);
		//不允许输入
		et_carValidDate.setInputType(InputType.TYPE_NULL);
		// The InputType.TYPE_NULL above keeps the keyboard away, and this listener opens the date
		// picker when the finger lifts. Type 1 targets the validity date.
		et_carValidDate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showDatePickerDialog(1);
					break;
				default:
					break;
				}
				// Consuming all events keeps the field from focusing, so the picker is the only
				// way in.
				return true;
			}

		});
		et_comment = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_comment_edt_txt);
		
		sp_empty = (Spinner) mDriverVehicleView.findViewById(R.id.driver_new_vehicle_empty_edt_txt);
		// Position 0 sends empty code 0; anything else sends 1.
		String[] se = {"空车","非空车"};
		MSpinnerAdapter eadapter = new MSpinnerAdapter(DriverEditVehicleActivity.this, se);
		eadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		sp_empty.setAdapter(eadapter);
		
		
		et_businessInsuranceNo = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_businessinsuranceno_edt_txt);
		et_DutyInsuranceNo = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_dutyinsuranceno_edt_txt);
		et_payInsuranceNo = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_payinsuranceno_edt_txt);
		et_drivingLicenseDate = (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_driveringdate_edt_txt);
		//不允许输入
		et_drivingLicenseDate.setInputType(InputType.TYPE_NULL);
		et_drivingLicenseDate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					showDatePickerDialog(2);
					break;
				default:
					break;
				}
				return true;
			}

		});
		
		et_specialInfo =  (EditText) mDriverVehicleView
				.findViewById(R.id.driver_new_vehicle_specialinfo_edt_txt);

		return mDriverVehicleView;
	}

	private void showDatePickerDialog(final int type) {
		// Opens on today's date. The result is written as year-month-day without zero padding.
		// monthOfYear is zero-based, so a picked third month arrives as 2 and is written as 3.
		// yyyy-MM-dd parsing on submit still reads these unpadded numbers.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		Date now = new Date();
		c.setTime(now);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// 日期选择
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Log.d(TAG, "year : " + year + " month : " + monthOfYear
								+ " day : " + dayOfMonth);
						// Type 1 fills the validity date; every other type fills the licence issue
						// date.
						if (type == 1) {
							et_carValidDate.setText(year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth);
						} else {
							et_drivingLicenseDate.setText(year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth);
						}

					}
				}, year, month, day);
		dialog.show();
	}

	// 选择省份
	protected void showProvincesDialog(final int type) {
		// Lists provinces by bare name. The pick is stored in both the province state and the
		// visible field.
		LocationPickerDialog dialog = new LocationPickerDialog(this);
		dialog.setLocationList(LocationHelper.getProSet(this));
		dialog.setLocationPickListener(new LocationPickerDialog.OnLocationPickListener() {
			@Override
			public void onSelectLocation(String location) {
				// A new province takes a city of its own.
				if (type == 0) {
					mSelectedFromProv = location;
					et_source.setText(location);
					// Clearing the city forces a new city pick, because submit rejects a set
					// province whose city is empty.
					mSelectedFromCity = null;
					et_source_city.setText("");
				} else {
					mSelectedToProv = location;
					et_destination.setText(location);
					mSelectedToCity = null;
					et_destination_city.setText("");
				}

			}
		});
		dialog.showLocationPicker();
	}

	// 选择城市
	protected void showCitiessDialog(final int type) {
		// A city can only be listed for a known province, so each side checks its own province
		// first.
		if (type == 0 && TextUtils.isEmpty(mSelectedFromProv)) {
			Toast.makeText(this, "请先选择出发省份", Toast.LENGTH_LONG).show();
			return;
		}
		if (type == 1 && TextUtils.isEmpty(mSelectedToProv)) {
			Toast.makeText(this, "请先选择目的省份", Toast.LENGTH_LONG).show();
			return;
		}
		String prov = null;
		if (type == 0) {
			prov = mSelectedFromProv;
		} else {
			prov = mSelectedToProv;
		}
		LocationPickerDialog dialog = new LocationPickerDialog(this);
		// Cities are looked up by the bare province name, which is why showPlace drops the
		// province's last character.
		dialog.setLocationList(LocationHelper.getCitySet(this, prov));

		dialog.setLocationPickListener(new LocationPickerDialog.OnLocationPickListener() {
			@Override
			public void onSelectLocation(String location) {
				if (type == 0) {
					mSelectedFromCity = location;
					et_source_city.setText(location);
				} else {
					mSelectedToCity = location;
					et_destination_city.setText(location);
				}
			}
		});
		dialog.showLocationPicker();
	}

	@Override
	protected String loadRightTitleText() {
		return getResources().getString(R.string.driver_confirm);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast. No network blocks
	 * every other check. Only a form that passes all checks builds the param and calls
	 * editVehicle.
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
		// With a known province, the sent address is rebuilt by toAddress. For example, 四川 and 成都
		// gives 四川省-成都. Otherwise the field text is sent as shown.
		String source = mSelectedFromProv == null ? et_source.getText().toString()
				: toAddress(mSelectedFromProv, mSelectedFromCity);
		String destination = mSelectedToProv == null ? et_destination.getText().toString()
				: toAddress(mSelectedToProv, mSelectedToCity);
		String brand = et_brand.getText().toString();
		String carValidDate = et_carValidDate.getText().toString();
		String comment = et_comment.getText().toString();
		
		String businessInsuranceNo = et_businessInsuranceNo.getText().toString();
		String DutyInsuranceNo = et_DutyInsuranceNo.getText().toString();
		String payInsuranceNo = et_payInsuranceNo.getText().toString();
		String drivingLicenseDate = et_drivingLicenseDate.getText().toString();
		String specialInfo = et_specialInfo.getText().toString();

		
		// Runs before the field checks, so an offline user sees only the network toast.
		boolean network = NetWorkCheckUtils.isNetworkAvailable(this);
		if (!network) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(weight) || TextUtils.isEmpty(volume)
				|| TextUtils.isEmpty(ownner) || TextUtils.isEmpty(address)  || TextUtils.isEmpty(license)
				|| TextUtils.isEmpty(identity)  || TextUtils.isEmpty(engine)
				|| TextUtils.isEmpty(maxload)  || TextUtils.isEmpty(brand)
				|| TextUtils.isEmpty(carValidDate)|| TextUtils.isEmpty(businessInsuranceNo)|| TextUtils.isEmpty(payInsuranceNo)
				|| (mSelectedFromProv != null && TextUtils.isEmpty(mSelectedFromCity))
				|| (mSelectedToProv != null && TextUtils.isEmpty(mSelectedToCity))) {
			// Reached when a listed field is empty. Price, comment, special info, DutyInsuranceNo
			// and the issue date are not in the list. A province that has no city also lands here.
			Toast.makeText(this, "车辆信息不完整", Toast.LENGTH_LONG).show();
		} else {
			
			// Turns the spinner label back into the server code. The invalid branches fire only if
			// these labels and the ones in loadContentView differ.
			String type = sp_type.getSelectedItem().toString();
			int vehicleType = 0;
			if ("小型车".equals(type)) {
				vehicleType = 1;
			} else if ("中型车".equals(type)) {
				vehicleType = 2;
			} else if ("大型车".equals(type)) {
				vehicleType = 3;
			}else{
				Toast.makeText(this, "车辆类型无效", Toast.LENGTH_LONG).show();
				return ;
			}
			String use = sp_use.getSelectedItem().toString();
			int useType = 0;
			// Only 货运 maps to a code, namely 1.
			if("货运".equals(use)){
				useType = 1;
			}else{
				Toast.makeText(this, "使用性质无效", Toast.LENGTH_LONG).show();
				return ;
			}
			
			String empty = sp_empty.getSelectedItem().toString();
			int isEmpty = 0;
			// 空车 gives 0 and every other label gives 1, so this mapping has no invalid branch.
			if("空车".equals(empty)){
				isEmpty = 0;
			}else{
				isEmpty = 1;
			}
			
			

			// The numeric checks run before the length checks, so a long non-number reports the
			// number message.
			if (!AuctionCheckUtils.checkIsNumber(weight)) {
				Toast.makeText(this, "可载重量请填写数字", Toast.LENGTH_LONG).show();
				return;
			}
			
			if (!AuctionCheckUtils.checkIsNumber(maxload)) {
				Toast.makeText(this, "最大负载请填写数字", Toast.LENGTH_LONG).show();
				return;
			}

			if (!AuctionCheckUtils.checkIsNumber(volume)) {
				Toast.makeText(this, "可载体积请填写数字", Toast.LENGTH_LONG).show();
				return;
			}

			
			// Price is not in the emptiness check above, so this is its first test. It is later
			// parsed with Integer.parseInt.
			if (!AuctionCheckUtils.checkIsNumber(price)) {
				Toast.makeText(this, "价格请填写数字", Toast.LENGTH_LONG).show();
				return;
			}
			
			//检验日期
			try {
				 // The pattern parses each date at midnight of its day. An issue date of today is
				 // earlier than now and passes. A validity date of today is also earlier than now
				 // and is rejected.
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				 Date nDate = new Date();
				 // The issue date is optional: left empty, it stands as now and passes.
				 Date iDate = TextUtils.isEmpty(drivingLicenseDate) ? nDate : sdf.parse(drivingLicenseDate);
				 Date vDate = sdf.parse(carValidDate);
				 
				 System.out.println(nDate.getTime()+"---"+iDate.getTime());
				 // An issue date after this moment is rejected. Whole-day dates mean only future
				 // days fail.
				 if(nDate.getTime() < iDate.getTime()){
					 Toast.makeText(this, "发证日期无效，请重新选择", Toast.LENGTH_LONG).show();
					 return ;
				 }else if(nDate.getTime() > vDate.getTime()){
					 // The validity date must lie after this moment, so it has to be tomorrow or
					 // later.
					 Toast.makeText(this, "检验有效日期无效，请重新选择", Toast.LENGTH_LONG).show();
					 return ;
				 }
			} catch (ParseException e) {
				// A parse failure only prints the trace and the checks carry on. An unparseable
				// date therefore does not stop the submit.
				e.printStackTrace();
			}
			
			

			// The length limits live in VehcleCheckUtils. Weight, max load, volume and price each
			// get their own message.
			if (VehcleCheckUtils.isNumTooLong(weight)) {
				Toast.makeText(this, "车辆载重过长", Toast.LENGTH_LONG).show();
				return;
			}
			
			if (VehcleCheckUtils.isNumTooLong(maxload)) {
				Toast.makeText(this, "最大负载过长", Toast.LENGTH_LONG).show();
				return;
			}
			

			if (VehcleCheckUtils.isNumTooLong(volume)) {
				Toast.makeText(this, "可载体积过长", Toast.LENGTH_LONG).show();
				return;
			}

			if (VehcleCheckUtils.isNumTooLong(price)) {
				Toast.makeText(this, "价格过长", Toast.LENGTH_LONG).show();
				return;
			}

			// Address, source, destination and brand are checked for length before their character
			// checks.
			if (VehcleCheckUtils.isTooLong(address)) {
				Toast.makeText(this, "车辆地址过长", Toast.LENGTH_LONG).show();
				return;
			}

			if (VehcleCheckUtils.isContainSpecialCharactor(address)) {
				Toast.makeText(this, "车辆地址不允许输入特殊符号", Toast.LENGTH_LONG)
						.show();
				return;
			}

			if (VehcleCheckUtils.isTooLong(source)) {
				Toast.makeText(this, "出发地过长", Toast.LENGTH_LONG).show();
				return;
			}

			// The special-character check is skipped for place text that contains a dot.
			if (!source.contains(".") && VehcleCheckUtils.isContainSpecialCharactor(source)) {
				Toast.makeText(this, "出发地不允许输入特殊符号", Toast.LENGTH_LONG).show();
				return;
			}

			if (VehcleCheckUtils.isTooLong(destination)) {
				Toast.makeText(this, "目的地过长", Toast.LENGTH_LONG).show();
				return;
			}

			if (!destination.contains(".") && VehcleCheckUtils.isContainSpecialCharactor(destination)) {
				Toast.makeText(this, "目的地不允许输入特殊符号", Toast.LENGTH_LONG)
						.show();
				return;
			}

			if (VehcleCheckUtils.isTooLong(brand)) {
				Toast.makeText(this, "车辆品牌过长", Toast.LENGTH_LONG).show();
				return;
			}

			if (VehcleCheckUtils.isContainSpecialCharactor1(brand)) {
				Toast.makeText(this, "车辆品牌不允许输入特殊符号", Toast.LENGTH_LONG)
						.show();
				return;
			}


			// The licence format is checked even when the field is locked and unchanged.
			if (!VehcleCheckUtils.checkDrivingLicense(license)) {
				Toast.makeText(this, "车辆牌照格式错误", Toast.LENGTH_LONG).show();
				return;
			}
			if (VehcleCheckUtils.isTooLong(identity)) {
				Toast.makeText(this, "车辆识别号过长", Toast.LENGTH_LONG).show();
				return;
			}
			if (VehcleCheckUtils.isContainSpecialCharactor1(identity)) {
				Toast.makeText(this, "车辆识别号不允许输入特殊符号", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (VehcleCheckUtils.isTooLong(engine)) {
				Toast.makeText(this, "发动机识别号过长", Toast.LENGTH_LONG).show();
				return;
			}
			if (VehcleCheckUtils.isContainSpecialCharactor1(engine)) {
				Toast.makeText(this, "发动机识别号不允许输入特殊符号", Toast.LENGTH_LONG)
						.show();
				return;
			}

			if (VehcleCheckUtils.isTooLong(specialInfo)) {
				Toast.makeText(this, "车辆特殊信息过长", Toast.LENGTH_LONG).show();
				return;
			}
			
			if (VehcleCheckUtils.isTooLong(comment)) {
				Toast.makeText(this, "车辆备注过长", Toast.LENGTH_LONG).show();
				return;
			}
			
			if (VehcleCheckUtils.isContainSpecialCharactor1(businessInsuranceNo)) {
				Toast.makeText(this, "商业保险号不允许输入特殊符号", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (VehcleCheckUtils.isContainSpecialCharactor1(DutyInsuranceNo)) {
				Toast.makeText(this, "责任保险号不允许输入特殊符号", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (VehcleCheckUtils.isContainSpecialCharactor1(payInsuranceNo)) {
				Toast.makeText(this, "交强险号不允许输入特殊符号", Toast.LENGTH_LONG)
						.show();
				return;
			}
			
			System.out.println("source:"+source+"--destination:"+destination);
			// The driver id is read from DriverSettings. It is used both as the request's first
			// argument and inside the param.
			String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
			
			System.out.println(comment);
			// mDriverVehicle.getId() ties the edit to the stored record. Price goes as an int;
			// weight, volume and max load go as text.
			DriverNewVehicleParam dnv = new DriverNewVehicleParam(mDriverVehicle.getId(),driverId,
					license, identity, engine, vehicleType, useType,
					ownner, address, source, destination, Integer.parseInt(price),
					volume, weight, maxload,isEmpty, brand, carValidDate, 
					comment,businessInsuranceNo,DutyInsuranceNo,payInsuranceNo,drivingLicenseDate,
					specialInfo);
			// Both callbacks only post a message, so the toast and finish run on the main looper
			// whichever thread calls back.
			mVehicleImpl.editVehicle(driverId, dnv, new IBusinessCallback() {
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
					// Only the error code is forwarded; errorDetail is dropped here.
					msg.arg1 = errorCode;
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * Shows a stored "四川省-成都" as province 四川省 and city 成都, and gives the bare province and the
	 * city that the pickers and toAddress take, as DriverEditAuctionActivity reads its places; another
	 * shape stays whole in the province field and gives nulls.
	 */
	private static String[] showPlace(String stored, EditText prov, EditText city) {
		// String.valueOf turns a null address into the text null, which does not split into two
		// parts and is shown whole. Text with more than one hyphen also stays whole.
		String[] p = String.valueOf(stored).split("-");
		if (p.length != 2) {
			prov.setText(stored);
			return new String[2];
		}
		prov.setText(p[0]);
		city.setText(p[1]);
		// Drops the province's last character, so 四川省 gives 四川 and 北京市 gives 北京, the form that
		// LocationHelper and toAddress take.
		return new String[] {p[0].substring(0, p[0].length() - 1), p[1]};
	}

	/** "广东", "广州" -> "广东省-广州"; the four municipalities take "市-", as DriverNewVehicleActivity sends them. */
	private static String toAddress(String prov, String city) {
		// Matches the bare name. For example, 北京 with 北京 gives 北京市-北京, and 广东 with 广州 gives
		// 广东省-广州.
		boolean municipality = "上海".equals(prov) || "北京".equals(prov) || "天津".equals(prov) || "重庆".equals(prov);
		return prov + (municipality ? "市-" : "省-") + city;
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
		this.finish();
	}

	private void onMsgCallbackFail(Message msg) {
		// Every failure shows the same message; the error code in arg1 is not read.
		Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
	}

	private void onMsgCallbackSuccess(Message msg) {
		DLog.d("addVehicleSuccess:", msg.toString());
		// Shows the success text and finishes, returning to the screen that started this one.
		Toast.makeText(this, "\t\t\t\t\t\t\t\t修改车辆成功\n必须修改车牌照号的话，电话客服", Toast.LENGTH_LONG)
				.show();
		this.finish();
	}

	static class WorkHandler extends Handler {
		/**
		 * Holds the activity weakly, so a pending message does not keep a finished screen
		 * reachable.
		 */
		private WeakReference<DriverEditVehicleActivity> mOutter;

		public WorkHandler(Looper looper, DriverEditVehicleActivity rActivity) {
			super(looper);
			mOutter = new WeakReference<DriverEditVehicleActivity>(rActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected, the message is dropped without any effect.
			DriverEditVehicleActivity activity = mOutter.get();
			if (null != activity) {
				switch (msg.what) {
				case MSG_CALL_BACK_SUCCESS:
					activity.onMsgCallbackSuccess(msg);
					break;
				case MSG_CALL_BACK_FAIL:
					activity.onMsgCallbackFail(msg);
					break;
				default:
					break;
				}
			}
		}

	}

	// 用来判断字符串是否为数字
	public static boolean isNumeric(String str) {
		// An empty string returns true because the loop never runs, and null throws at
		// str.length(). Character.isDigit accepts any Unicode digit, so a minus sign or a decimal
		// point fails, and "12.5" returns false at the dot. Each character is printed as it is
		// checked.
		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i));
			if (!Character.isDigit(str.charAt(i))) {
				return false; // 如果有一个不是数字，就返回false
			}
		}
		return true;
	}

}
