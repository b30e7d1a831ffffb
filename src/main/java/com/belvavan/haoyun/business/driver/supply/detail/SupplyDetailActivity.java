/*
 * Shows one supply's details from the launching Intent as a key-value list, with three actions:
 * call the supplier, request a contract, or open online contact. loadContentView reads the extras
 * into fields before prepareContentView builds the views. The contract action fetches the driver's
 * vehicles on an executor thread and waits for them on a second thread. Back on the UI thread it
 * then shows either a toast or the confirm dialog.
 */
package com.belvavan.haoyun.business.driver.supply.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.business.driver.supply.detail.adapter.DriverSupplyAdpater;
import com.belvavan.haoyun.business.driver.supply.detail.model.SupplyDetail;
import com.belvavan.haoyun.business.driver.supply.online_contact.WareDriverOnlineContactActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 货源详情界面
 * 
 */
public class SupplyDetailActivity extends CommonBaseActivity implements View.OnClickListener 
{
	private RelativeLayout mContentView;
	private ListView mDetailList;
	private DriverSupplyAdpater mAdapter;
	private ImageView mImgCall;
	private ImageView mImgContract;
	private ImageView mImgOnlineContact;
	
	private String merchId;
	private String mobilePhone;
	private String wareId;
	private String wareName;

	/**
	 * Created on the first contract click that finds a vehicle without status "101", then reused.
	 */
	DriverContractConfirmDialog dialog ;
	Intent intent;
	
	private int physicalStat;
	/**
	 * Holds the first vehicle from the latest successful lookup.
	 */
	private DriverVehicle mDriverVehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View loadContentView() 
	{
		// The Intent is kept in a field because prepareContentView reads more extras from it. For
		// that reason this assignment has to run before prepareContentView.
		intent = getIntent();
		merchId = intent.getStringExtra("merchId");
		String supplyType = intent.getStringExtra("supplyType");
		String weight = intent.getStringExtra("weight");
		String volume = intent.getStringExtra("volume");
		String from = intent.getStringExtra("from");
		String to = intent.getStringExtra("to");
		String price = intent.getStringExtra("price");

		wareId = intent.getStringExtra("wareId");
		wareName = intent.getStringExtra("wareName");
		mobilePhone = intent.getStringExtra("mobilePhone");
		prepareContentView();
		return mContentView;
	}

	private void prepareContentView() {
		mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.driver_supply_detail, null);
		mDetailList = (ListView) mContentView.findViewById(R.id.driver_supply_detail_list);
		// Missing string extras arrive as null. A missing count becomes "0", since the int default
		// 0 is turned into a string, and a missing physicalStat becomes 1.
		SupplyDetail sd = new SupplyDetail(intent.getStringExtra("name"), intent.getIntExtra("count", 0) + "",
				intent.getStringExtra("shape"), intent.getStringExtra("weight"), intent.getStringExtra("volume"),
				intent.getStringExtra("from"), intent.getStringExtra("to"), intent.getStringExtra("loadingDate"),
				intent.getStringExtra("getDate"), intent.getStringExtra("comment"), intent.getStringExtra("price"),
				intent.getIntExtra("physicalStat", 1));
		// Each entry from toKeyValues becomes one row in the list adapter.
		mAdapter = new DriverSupplyAdpater(sd.toKeyValues());
		mDetailList.setAdapter(mAdapter);
		
		mImgCall = (ImageView) mContentView.findViewById(R.id.driver_supply_call_img);
		mImgCall.setOnClickListener(this);
		
		mImgContract = (ImageView) mContentView.findViewById(R.id.driver_supply_contract_img);
		mImgContract.setOnClickListener(this);
		
		mImgOnlineContact = (ImageView) mContentView.findViewById(R.id.driver_supply_online_contract_img);
		mImgOnlineContact.setOnClickListener(this);
	}


	@Override
    protected int loadLeftTitleImgRes() 
	{
	    return R.drawable.base_left_arrow;
    }

	
	@Override
    protected String loadTitle() {
	    return "好运168平台";
    }

	@Override
    protected void onLeftTitleImgClick() 
	{
		finish();
    }

	@Override
    public void onClick(View v) 
	{	
		// The check compares object identity against the three stored ImageViews, and a click on
		// any other view does nothing.
		if( v == mImgCall )
		{
			onCallClick() ;
		}
		else if( v == mImgContract )
		{
			onContractClick();
		}
		else if( v == mImgOnlineContact )
		{
			onOnlineContactClick();
		}

    }

	private void onOnlineContactClick() 
	{
		Intent intent = new Intent(this, WareDriverOnlineContactActivity.class);
		intent.putExtra("wareName", wareName);
		intent.putExtra("wareId", wareId);
		startActivity(intent);
    }

	private void onContractClick() 
	{
		// Each click makes its own executor and submits the vehicle request to it.
		ExecutorService exec = Executors.newCachedThreadPool();
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		GetVehicleById gv = new GetVehicleById(driverId);
		final Future<String> future = exec.submit(gv);
		
		// A plain thread waits on the Future, so the blocking get never runs on the UI thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
		try
		{
					// get() waits here, on this thread and not the UI thread, until the request on the pool
					// thread completes or fails. The result is then handled back on the UI thread.
					final String result = future.get();
					// The Toast and dialog calls below need the main thread, so the result is
					// handed over with runOnUiThread.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// An exception here, such as malformed JSON from the parse, is caught
							// and dropped, and the user sees nothing.
							try
							{
			// A null or empty result means GetVehicleById failed or got a status other than 200,
			// and in that case nothing happens.
			if(result != null && !"".equals(result))
			{
				Gson gson = new Gson();		
				List<DriverVehicle> lstDv = null;
				// The body is parsed as a JSON array into a list of DriverVehicle.
				lstDv = gson.fromJson(result, new TypeToken<List<DriverVehicle>>(){}.getType());
				
				
				// Only the first vehicle is checked. An empty array, as in "[]", leads to the
				// toast asking the driver to publish a vehicle.
				if(lstDv.size() != 0)  				//[该司机下存在车辆]
				{
					DriverVehicle v = lstDv.get(0);
					mDriverVehicle = v;
					System.out.println("status:" + mDriverVehicle.getStatus());
					
					if("101".equals(mDriverVehicle.getStatus())) //[该车辆已签订合同]
					{
						Toast.makeText(SupplyDetailActivity.this, "该车辆已经签订合同", Toast.LENGTH_LONG).show();						
					}
					else //[未签订合同：弹出合同申请确认框]
					{
						// The dialog is reused across clicks, and it keeps the merchId it was
						// built with.
						if(dialog ==	 null)
						{
							dialog = new DriverContractConfirmDialog(SupplyDetailActivity.this,merchId);
						}
						dialog.show();
					}
				}
				else
				{
					Toast.makeText(SupplyDetailActivity.this, "请发布车辆", Toast.LENGTH_LONG).show();
				}
			}
		} 
		catch (Exception e)
		{
		}
	}
					});
				}
				catch (Exception e)
				{
				}
			}
		}).start();
	}

	
	private void onCallClick() 
	{
		// Each tap builds a new call dialog with the phone number read from the Intent.
		DriverCallDialog dialog = new DriverCallDialog(this, mobilePhone);
		dialog.show();
	}

}
