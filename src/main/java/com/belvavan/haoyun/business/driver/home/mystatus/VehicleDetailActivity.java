/*
 * Shows the driver's vehicle in two lists. The first list shows raw values, and the second shows
 * dates passed through HaoyunHelper.removeTimeInfo and uses toKeyValues2. The lists are filled
 * first from the JSON in the "vStr" extra. Each resume they are refilled from the first vehicle
 * returned by GetVehicleById, with a background thread waiting on the Future and the adapters set
 * on the UI thread. The "修改" action passes the current vehicle and a "From" marker to
 * DriverEditVehicleActivity.
 */
package com.belvavan.haoyun.business.driver.home.mystatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.home.mystatus.model.VehicleDetail;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.business.driver.supply.detail.adapter.DriverSupplyAdpater;
import com.belvavan.haoyun.business.driver.vehicle.DriverEditVehicleActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.model.KeyValue;
import com.belvavan.haoyun.common.util.DLog;
import com.belvavan.haoyun.common.util.HaoyunHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VehicleDetailActivity extends CommonBaseActivity implements
		View.OnClickListener {

	private LinearLayout mContentView;
	private ListView mDetailList;
	private ListView mDetailList2;
	private DriverSupplyAdpater mAdapter;
	private DriverSupplyAdpater mAdapter2;
	private Button mBtnContactOnline;
	private Button mBtnCall;
	private Button mBtnContract;
	private TextView time;

	/**
	 * Holds the vehicle shown on screen. It comes from the intent first and is replaced by the
	 * first server result on each resume.
	 */
	private DriverVehicle mDriverVehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The vehicle is parsed before super.onCreate because prepareContentView builds both
		// adapters from mDriverVehicle.
		String vStr = getIntent().getStringExtra("vStr");
		Gson gson = new Gson();
		mDriverVehicle = gson.fromJson(vStr, DriverVehicle.class);

		// The log calls toString on the parsed object, so a missing "vStr" extra throws here.
		DLog.d("VD", "vStr:" + vStr + "  vClass " + mDriverVehicle.toString());

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new cached pool and request are created on every resume.
		ExecutorService exec = Executors.newCachedThreadPool();
		String driverId = DriverSettings.DriverInfo
				.getString("DriverSettings.DRIVER_ID");
		GetVehicleById gv = new GetVehicleById(driverId);
		final Future<String> future = exec.submit(gv);
		// The wait runs on its own thread so the UI thread never blocks on the network; the lists
		// are updated back on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
		String result;
		try {
			result = future.get();
			// A null or empty body leaves both lists showing the earlier data.
			if (result != null && "".equals(result) == false) {
				Gson gson = new Gson();
				List<DriverVehicle> lstDv = gson.fromJson(result,
						new TypeToken<List<DriverVehicle>>() {
						}.getType());
				// Only the first vehicle of a non-empty array is used, and it replaces the current
				// one, so a later edit sends this refreshed copy.
				if (lstDv.size() != 0) {
					DriverVehicle v = lstDv.get(0);
					mDriverVehicle = v;
					// Both adapters are built off the UI thread from the same vehicle, and only
					// the setAdapter calls are posted to the UI thread.
					mAdapter = new DriverSupplyAdpater(toKeyValue(mDriverVehicle));
							mAdapter2 = new DriverSupplyAdpater(toKeyValue2(mDriverVehicle));
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
					mDetailList.setAdapter(mAdapter);
					mDetailList2.setAdapter(mAdapter2);
								}
							});
				}
			}

		} catch (Exception e) {
		}
			}
		}).start();
	}

	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}

	/**
	 * Fills both lists from the intent vehicle so the screen is complete before the network reply
	 * arrives.
	 */
	private void prepareContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_status_vehicle_detail,
				null);
		mDetailList = (ListView) mContentView
				.findViewById(R.id.driver_status_vehicle_detail_list);

		mAdapter = new DriverSupplyAdpater(toKeyValue(mDriverVehicle));
		mDetailList.setAdapter(mAdapter);
		
		mDetailList2 = (ListView) mContentView
				.findViewById(R.id.driver_status_vehicle_detail_list2);
		
		mAdapter2 = new DriverSupplyAdpater(toKeyValue2(mDriverVehicle));
		mDetailList2.setAdapter(mAdapter2);
		
		time = (TextView) mContentView
				.findViewById(R.id.driver_status_vehicle_time);
	}

	@Override
	protected String loadTitle() {
		return "好运168平台";
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}

	@Override
	protected void onLeftTitleImgClick() {
		finish();
	}

	@Override
	protected String loadRightTitleText() {
		return "修改";
	}

	@Override
	protected void onRightTitleTxtClick() {
		// Sends the vehicle under the same "vStr" key this screen reads, plus "From" naming this
		// activity, so the edit screen can tell which screen opened it.
		Intent i = new Intent(this, DriverEditVehicleActivity.class);

		Gson gson = new Gson();
		i.putExtra("vStr", gson.toJson(mDriverVehicle));
		i.putExtra("From", "VehicleDetailActivity");

		startActivity(i);
	}

	/**
	 * Builds the detail with the dates as received. Vehicle type codes "1", "2" and "3" become
	 * small, medium and large. Any other code, including null, gives an empty type. Numbers become
	 * text with unit suffixes, for example weight 15 becomes "15吨".
	 */
	public static List<KeyValue> toKeyValue(DriverVehicle v) {
		// map the vehicle type code to its display name
		String type = "";
		if ("1".equals(v.getVehicleType())) {
			type = "小型车";
		} else if ("2".equals(v.getVehicleType())) {
			type = "中型车";
		} else if ("3".equals(v.getVehicleType())) {
			type = "大型车";
		}
		VehicleDetail sTask = new VehicleDetail(v.getDriver().getRealName(),
				v.getOwner(), type, v.getWeight() + "吨", v.getVolume()
						+ "方", v.getSourceAddr(), v.getDestinationAddr(), v
						.getPrice()+ "", v.getLicenseNumber(), v.getBrand(),
				v.getCarValidDate(), v.getMaxLoad() + "", v.getComment(), v
						.getRecognition(), v.getAddress(), v.getEmpty(), v
						.getUseType(), v.getEngineId(),
				v.getDrivingLicenseDate(), v.getBusinessInsuranceNo(), v
						.getDutyInsuranceNo(), v.getPayInsuranceNo(), v
						.getSpecialInfo());
		return sTask.toKeyValues();
	}
	
	/**
	 * Same mapping as toKeyValue, except that the car valid date and the driving license date go
	 * through HaoyunHelper.removeTimeInfo, and the result comes from toKeyValues2 instead of
	 * toKeyValues.
	 */
	public static List<KeyValue> toKeyValue2(DriverVehicle v) {
		// map the vehicle type code to its display name
		String type = "";
		if ("1".equals(v.getVehicleType())) {
			type = "小型车";
		} else if ("2".equals(v.getVehicleType())) {
			type = "中型车";
		} else if ("3".equals(v.getVehicleType())) {
			type = "大型车";
		}
		VehicleDetail sTask = new VehicleDetail(v.getDriver().getRealName(),
				v.getOwner(), type, v.getWeight() + "吨", v.getVolume()
						+ "方", v.getSourceAddr(), v.getDestinationAddr(), v
						.getPrice()+ "", v.getLicenseNumber(), v.getBrand(),
	            HaoyunHelper.removeTimeInfo(v.getCarValidDate()), v.getMaxLoad() + "", v.getComment(), v
						.getRecognition(), v.getAddress(), v.getEmpty(), v
						.getUseType(), v.getEngineId(),
				HaoyunHelper.removeTimeInfo(v.getDrivingLicenseDate()), v.getBusinessInsuranceNo(), v
						.getDutyInsuranceNo(), v.getPayInsuranceNo(), v
						.getSpecialInfo());
		return sTask.toKeyValues2();
	}

}
