/*
 * Builds the screen where a driver posts an auction. A background query fills the driver and
 * vehicle fields, and picker dialogs let the driver choose a departure and a destination, each as
 * a province then a city. On confirm it sends the slogan, the price and the two composed
 * addresses. Results of both the vehicle query and the submit call are posted as messages to
 * WorkHandler on the main looper, which passes them to the onMsg methods for UI work. The four
 * province/city fields are shared by the pickers and the submit step: a city can only be picked
 * after its province, and picking a province clears that city.
 */
package com.belvavan.haoyun.business.driver.auction;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 司机发布竞拍页面
 */

public class DriverNewAuctionActivity extends CommonBaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes routed by WorkHandler: 1 and 2 carry the outcome of createAuction, and 3
	 * carries the vehicle query's JSON.
	 */
	private static final int MSG_CALL_BACK_SUCCESS = 1;
	private static final int MSG_CALL_BACK_FAIL = 2;
	private static final int MSG_GET_VEHICLE = 3;
	DriverNewAuctionImpl mAuctionImpl;
	private LinearLayout mDriverInfoView;
	private EditText et_name, et_type, et_weight, et_volume, et_sourceAddress,
			et_destinationAddress, et_price, et_ad;
	private EditText et_source_city, et_dest_city;
	private EditText et_deadline;
	private WorkHandler mHandler;
	/**
	 * Values chosen in the pickers. Submit checks that both cities are non-empty; a province is
	 * always set whenever its city is, because the city picker refuses to open without one.
	 */
	private String mSelectedFromProv;
	private String mSelectedToProv;
	private String mSelectedFromCity;
	private String mSelectedToCity;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is bound to the main looper before the vehicle query starts, because the
		// query's worker thread posts its result through it.
		mHandler = new WorkHandler(getMainLooper(), this);
		mAuctionImpl = new DriverNewAuctionImpl();
		//调用查询车辆的方法
		displayVehicleInfo();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected View loadContentView() {
		mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.driver_new_auction, null);
		et_name = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_name_edt_txt);
		et_type = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_type_edt_txt);
		et_weight = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_weight_edt_txt);
		et_volume = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_volume_edt_txt);
		et_sourceAddress = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_from_edt_txt);
		et_destinationAddress = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_to_edt_txt);
		et_source_city = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_from_city_edt_txt);
		et_dest_city = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_to_city_edt_txt);
		// Returning true consumes every touch, so the field never takes typed input and only the
		// finger-up event opens the picker. Type 0 means departure and 1 means destination; the
		// other three location fields repeat this pattern.
		et_sourceAddress.setOnTouchListener(new View.OnTouchListener(){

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
		et_source_city.setOnTouchListener(new View.OnTouchListener(){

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
		
		et_destinationAddress.setOnTouchListener(new View.OnTouchListener(){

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
		et_dest_city.setOnTouchListener(new View.OnTouchListener(){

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
		et_price = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_price_edt_txt);
		et_ad = (EditText) mDriverInfoView
				.findViewById(R.id.driver_auction_ad_edt_txt);
		return mDriverInfoView;
	}

	/**
	 * Lists every province from LocationHelper. Type 0 writes the departure fields and any other
	 * value writes the destination fields.
	 */
	protected void showProvincesDialog(final int type) {
		LocationPickerDialog dialog = new LocationPickerDialog(this);
		dialog.setLocationList(LocationHelper.getProSet(this));
		dialog.setLocationPickListener(new LocationPickerDialog.OnLocationPickListener() {

			@Override
			public void onSelectLocation(String location) {
				// 换了省份，城市要重新选
				if (type == 0) {
					mSelectedFromProv = location;
					et_sourceAddress.setText(location);
					mSelectedFromCity = null;
					et_source_city.setText("");
				} else {
					mSelectedToProv = location;
					et_destinationAddress.setText(location);
					mSelectedToCity = null;
					et_dest_city.setText("");
				}
			}
		});
		dialog.showLocationPicker();
	}
	
	/**
	 * Refuses with a toast until the matching province is set, then lists only that province's
	 * cities. For example, type 1 with an empty destination province shows the destination prompt
	 * and opens no dialog.
	 */
	protected void showCitiessDialog(final int type) {
		if (type == 0 && TextUtils.isEmpty(mSelectedFromProv)) {
			Toast.makeText(this, "请先选择出发省份", Toast.LENGTH_LONG).show();
		} else if (type == 1 && TextUtils.isEmpty(mSelectedToProv)) {
			Toast.makeText(this, "请先选择目的省份", Toast.LENGTH_LONG).show();
		} else {
			String prov;
			if (type == 0) {
				prov = mSelectedFromProv;
			} else {
				prov = mSelectedToProv;
			}
			LocationPickerDialog dialog = new LocationPickerDialog(this);
			dialog.setLocationList(LocationHelper.getCitySet(this, prov));
			dialog.setLocationPickListener(new LocationPickerDialog.OnLocationPickListener() {
				@Override
				public void onSelectLocation(String location) {
					if (type == 0) {
						mSelectedFromCity = location;
						et_source_city.setText(location);
					} else {
						mSelectedToCity = location;
						et_dest_city.setText(location);
					}
				}
			});
			dialog.showLocationPicker();
		}
	}

	@Override
	protected String loadRightTitleText() {
		return getResources().getString(R.string.driver_confirm);
	}

	public boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: network, then every required text
	 * including both cities, then price format, then the length of each address and the slogan.
	 * The request is sent only when all of them pass, and name, type, weight and volume are shown
	 * but never sent.
	 */
	@Override
	protected void onRightTitleTxtClick() {
		// 将所有信息先读到本地变量
		String sourceAddress = et_sourceAddress.getText().toString();
		String destinationAddress = et_destinationAddress.getText().toString();
		String priceStr = et_price.getText().toString();
		String slogan = et_ad.getText().toString();

		boolean network = NetWorkCheckUtils.isNetworkAvailable(this);
		if (!network) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(sourceAddress) || TextUtils.isEmpty(destinationAddress) || TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(slogan)
				|| TextUtils.isEmpty(mSelectedFromCity) || TextUtils.isEmpty(mSelectedToCity)) {
			Toast.makeText(this, "请输入完整的竞拍信息", Toast.LENGTH_LONG).show();
		} else if (!AuctionCheckUtils.checkIsNumber(priceStr)) {
			Toast.makeText(this, "请输入正确的价格", Toast.LENGTH_LONG).show();
		} else {
			int price=0;
			System.out.println(price);
			if (VehcleCheckUtils.isTooLong(sourceAddress)) {
				Toast.makeText(this, "出发地过长", Toast.LENGTH_LONG).show();
			} else if (VehcleCheckUtils.isTooLong(destinationAddress)) {
				Toast.makeText(this, "目的地过长", Toast.LENGTH_LONG).show();
			} else if (VehcleCheckUtils.isTooLong(slogan)) {
				Toast.makeText(this, "广告宣传语过长", Toast.LENGTH_LONG).show();
			} else {
				// The addresses are rebuilt from the picked values, replacing the field text,
				// which holds only the province. The four municipalities get "市-" and any other
				// province gets "省-", followed by the city: 浙江 and 杭州 give "浙江省-杭州", while 北京 and
				// 朝阳 give "北京市-朝阳".
				StringBuffer sbf = new StringBuffer(mSelectedFromProv);
				StringBuffer sbt = new StringBuffer(mSelectedToProv);
				if ("上海".equals(mSelectedFromProv)
						|| "北京".equals(mSelectedFromProv)
						|| "天津".equals(mSelectedFromProv)
						|| "重庆".equals(mSelectedFromProv)) {
					sbf.append("市-");
				} else {
					sbf.append("省-");
				}
				if ("上海".equals(mSelectedToProv)
						|| "北京".equals(mSelectedToProv)
						|| "天津".equals(mSelectedToProv)
						|| "重庆".equals(mSelectedToProv)) {
					sbt.append("市-");
				} else {
					sbt.append("省-");
				}
				sbf.append(mSelectedFromCity);
				sbt.append(mSelectedToCity);
				sourceAddress = sbf.toString();
				destinationAddress = sbt.toString();
				// The driver id is read from DriverSettings.DriverInfo under this literal key;
				// displayVehicleInfo does the same lookup.
				String driverId = DriverSettings.DriverInfo
						.getString("DriverSettings.DRIVER_ID");
				// The callbacks only post messages, so UI work runs on the main looper whatever
				// thread calls them. The fail path forwards just the error code, in arg1.
				mAuctionImpl.createAuction(driverId, slogan, priceStr, sourceAddress,  destinationAddress, new IBusinessCallback() {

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
		}
	}

	/**
	 * 查询车辆信息
	 */
	private void displayVehicleInfo() {

		// The HTTP query and the wait for it run on two pool threads, so the main thread never
		// blocks. Calling shutdown after both are queued lets them finish while the pool accepts
		// no more work.
		String driverId = DriverSettings.DriverInfo
				.getString("DriverSettings.DRIVER_ID");
		GetVehicleById task = new GetVehicleById(driverId);
		ExecutorService exec = Executors.newCachedThreadPool();
		final Future<String> future = exec.submit(task);
		// 在后台线程等待查询结果，结果交给主线程显示
		exec.execute(new Runnable() {
		@Override
		public void run() {
		try {
			String result = future.get();
			// Non-empty JSON goes to onMsgGetVehicle through the handler. A null result (a non-200
			// response or a failed request) or an empty one shows the error toast on the UI
			// thread, and an exception from get ends the run with nothing shown.
			if (result != null && !"".equals(result)) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_GET_VEHICLE;
				msg.obj = result;
				mHandler.sendMessage(msg);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DriverNewAuctionActivity.this, "车辆信息异常", Toast.LENGTH_LONG).show();
					}
				});
			}

		} catch (Exception e) {
		}
		}
		});
		exec.shutdown();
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
		finish();
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive; a
	 * message arriving after the activity is collected is dropped.
	 */
	static class WorkHandler extends Handler {
		private WeakReference<DriverNewAuctionActivity> mOutter;

		public WorkHandler(Looper looper, DriverNewAuctionActivity rActivity) {
			super(looper);
			mOutter = new WeakReference<DriverNewAuctionActivity>(rActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			DriverNewAuctionActivity activity = mOutter.get();
			if (activity != null) {
				switch (msg.what) {
				case MSG_CALL_BACK_SUCCESS:
					activity.onMsgCallbackSuccess(msg);
					break;

				case MSG_CALL_BACK_FAIL:
					activity.onMsgCallbackFail(msg);
					break;

				case MSG_GET_VEHICLE:
					activity.onMsgGetVehicle(msg);
					break;
				}
			}
		}
	}

	/**
	 * Error code 400 gets the one-auction-per-24-hours message, and any other code gets the
	 * generic network message.
	 */
	private void onMsgCallbackFail(Message msg) {
		int error = msg.arg1;
		String toastStr = "网络异常，请稍后再试";
		if (error == 400) {
			toastStr = "24小时内只允许发布一条竞拍信息";
		}
		Toast.makeText(this, toastStr, Toast.LENGTH_LONG).show();
	}

	/**
	 * On success the screen shows a toast and closes; the result body is only logged.
	 */
	private void onMsgCallbackSuccess(Message msg) {
		DLog.d("addVehicleSuccess:", msg.toString());
		Toast.makeText(this, "您已发布成功！", Toast.LENGTH_LONG).show();
		finish();
	}

	private void onMsgGetVehicle(Message msg) {
		String result = msg.obj.toString();
		Gson gson = new Gson();
		// Expects a JSON array of vehicles. Only the first one fills the form, and an empty array
		// leaves the fields untouched.
		List<DriverVehicle> lstDv = gson.fromJson(result,
				new TypeToken<List<DriverVehicle>>() {
				}.getType());

		if (lstDv.size() != 0) {

			DriverVehicle d = lstDv.get(0);

			et_name.setText(d.getDriver().getRealName());

			String typeCode = d.getVehicleType();
			// Type codes "1", "2" and "3" map to small, medium and large; any other code leaves
			// the type field as it was.
			if ("1".equals(typeCode)) {
				
				et_type.setText("小型车");
			} else if ("2".equals(typeCode)) {
				
				et_type.setText("中型车");
			} else if ("3".equals(typeCode)) {
				
				et_type.setText("大型车");
			}
			
			et_weight.setText(d.getWeight());
			et_volume.setText(d.getVolume());
		}
	}
}
