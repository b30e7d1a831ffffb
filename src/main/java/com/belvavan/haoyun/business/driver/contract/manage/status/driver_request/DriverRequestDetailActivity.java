/*
 * Shows one driver contract request as a list of label and value rows. DriverRequestFragment sends
 * the vehicle and merchandise as the serializable extras "Vehicle" and "Merch". parserIntent reads
 * them before super.onCreate, so the fields are set if the base class asks for the content view
 * during its own onCreate. prepareView inflates the layout and gives the nine rows built by
 * getKeyValues to DriverRequestDetailAdapter.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.driver_request;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvavan.haoyun.business.driver.contract.manage.status.adapter.DriverRequestDetailAdapter;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class DriverRequestDetailActivity extends CommonBaseActivity {
	private LinearLayout mContentView;
	private ListView mDriverRequestList;
	private DriverRequestDetailAdapter mAdapter;
	
	private DriverVehicle vehicle;
	/**
	 * Raw extra; vehicle takes its value only when it is non-null, so a missing extra leaves
	 * vehicle null.
	 */
	private DriverVehicle veh;
	private MerchQuery merch;	
	
	protected void onCreate(Bundle savedInstanceState) {
		parserIntent();
		super.onCreate(savedInstanceState);
				
	}
	private void parserIntent() {
		Intent intent = this.getIntent();
		// A missing extra gives null, while an extra of another type throws ClassCastException at
		// the cast.
		veh = (DriverVehicle) intent.getSerializableExtra("Vehicle");
		merch = (MerchQuery) intent.getSerializableExtra("Merch");
		if ( veh != null) {
			vehicle = veh;
		} 
	}
	
	@Override
	protected View loadContentView() {
		prepareView();
		return mContentView;
	}
	
	private void prepareView() {
		mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_request_detail, null);
		mDriverRequestList = (ListView) mContentView.findViewById(R.id.driver_request_detail_list);
		mAdapter = new DriverRequestDetailAdapter(getKeyValues());
		mDriverRequestList.setAdapter(mAdapter);
							
	}
	
	/**
	 * Rows appear in the order they are added: driver name, supply side, goods, weight, count,
	 * origin, destination, loading date, arrival date. Every value is read through vehicle and
	 * merch, so both of them and their nested driver and supply must be non-null, or a
	 * NullPointerException is thrown while the view is built.
	 */
	private List<KeyValue> getKeyValues() {

		List<KeyValue> kvs = new ArrayList<KeyValue>();		
		KeyValue nameSend =new KeyValue("姓名：", vehicle.getDriver().getRealName());
		KeyValue nameReciver = new KeyValue("货源方：", merch.getSupply().getRealName());
		KeyValue supplyCategoryName=new  KeyValue("货物：", merch.getName());
		KeyValue weight=new KeyValue("重量：", merch.getWeight());
		// The count is turned into text, e.g. 5 becomes "5".
		KeyValue count = new KeyValue("数量：", String.valueOf(merch.getCount()));
		KeyValue sourceAddress = new KeyValue("出发地：",merch.getSourceAddr());
		KeyValue destinationAddress = new KeyValue("目的地 ",merch.getDestinationAddr());
		KeyValue loadDate= new KeyValue("发货时间：",merch.getLoadingDate());
		KeyValue getDate= new KeyValue("到货时间：",merch.getgetDate());		
		kvs.add(nameSend);
		kvs.add(nameReciver);
		kvs.add(supplyCategoryName);
		kvs.add(weight);
		kvs.add(count);
		kvs.add(sourceAddress);
		kvs.add(destinationAddress);
		kvs.add(loadDate);
		kvs.add(getDate);
		return kvs;
	}
	@Override
	protected String loadTitle() {
		return "好运168平台";
	}

	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}

	@Override
	protected void onLeftTitleImgClick() {
		// The left arrow only closes this screen and returns to the previous one.
		finish();
	}

}
