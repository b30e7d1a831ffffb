/*
 * Shows the driver's home "my status" list: the driver's first vehicle and first bid, fetched in
 * parallel and merged into at most two rows. initView inflates the layout and, only when a network
 * is available, wires the views and calls getList. getList runs both lookups on a thread pool,
 * waits for them on a helper thread, then posts the parsing and view updates to the UI thread. The
 * parsed vehicle and bid are kept in fields so that onItemClick can pass them as JSON to the
 * matching detail screen.
 */
package com.belvavan.haoyun.business.driver.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.auction.DriverNewAuctionActivity;
import com.belvavan.haoyun.business.driver.home.mystatus.AuctionDetailActivity;
import com.belvavan.haoyun.business.driver.home.mystatus.MyStatusItem;
import com.belvavan.haoyun.business.driver.home.mystatus.MyStatusListAdapter;
import com.belvavan.haoyun.business.driver.home.mystatus.VehicleDetailActivity;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverBidinfo;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;
import com.belvavan.haoyun.common.util.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 首页 我的状态 页面
 */
public class StatusView extends RelativeLayout implements AdapterView.OnItemClickListener{
	
	
	private Context mContext;
	private TextView noStatus;
	//提示竞拍
	private TextView aution;
	private ListView mStatusList;
	/**
	 * Hold the first vehicle and the first bid from the latest getList results, and stay null
	 * until a non-empty list of that kind arrives. onItemClick serialises one of them for the
	 * detail screen.
	 */
	private DriverVehicle mDriverVehicle;
	private DriverBidinfo mDriverBidinfo;
	
	public StatusView(Context context) {
		this(context, null);
		
		// The two-argument constructor has already set mContext and run initView by this point, so
		// this assignment only repeats it.
		mContext = context;
	}
	
	
	public StatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.driver_home_status, this);
		// Without a network the layout is still inflated, but the list, labels and listeners are
		// not looked up and no lookup starts, so the fields stay null.
		boolean network = NetWorkCheckUtils.isNetworkAvailable(mContext);
		if(!network){
			Toast.makeText(mContext, "连接失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}else{
			mStatusList = (ListView) findViewById(R.id.driver_home_status_list);
			noStatus = (TextView) findViewById(R.id.driver_home_status_nostatus);
			aution = (TextView) findViewById(R.id.driver_home_status_aution_hint);
			// The auction hint starts hidden; getList shows it only when exactly one status row is
			// built, and tapping it opens the new-auction screen.
			aution.setVisibility(View.GONE);
			aution.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DriverNewAuctionActivity.class);
					mContext.startActivity(intent);
				}
			});
			getList();
			mStatusList.setOnItemClickListener(this);
		}
		
	}


	/**
	 * 获取我的状态列表
	 */
	private void getList() {
		
		// Vehicle and bid lookups run in parallel. The get() calls below wait for both, on their own
		// thread so the UI thread never blocks on the network, before any view is updated back on
		// the UI thread.
		ExecutorService exec = Executors.newCachedThreadPool();
		final Future<String> vehicleFuture;
		
		// Both tasks get the same driver id from DriverInfo settings and each yields a JSON
		// string; null and "" are treated alike as "nothing found" below.
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		GetVehicleById gv = new GetVehicleById(driverId);
		vehicleFuture = exec.submit(gv);
		GetBidById gb = new GetBidById(driverId);
		final Future<String> bidFuture = exec.submit(gb);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
		try{
			
					// If either get() throws, the outer catch swallows it and no view is updated.
					final String vehicleResult = vehicleFuture.get();
					final String bidResult = bidFuture.get();
					// post hands the result handling to this view's UI thread, because views may
					// only be changed there.
					post(new Runnable() {
						@Override
						public void run() {
							// Any exception while parsing or building rows, such as malformed
							// JSON, is swallowed and leaves the views as they were.
							try {
			// Only when both strings are null or empty does the no-status label replace the list.
			if ((vehicleResult == null || "".equals(vehicleResult)) && (bidResult == null || "".equals(bidResult))) {
				//无车辆信息
				//无竞拍信息
				mStatusList.setVisibility(View.GONE);
				noStatus.setVisibility(View.VISIBLE);
			}else{
				Gson gson = new Gson();
				List<MyStatusItem> list = new ArrayList<MyStatusItem>();
				if (vehicleResult == null || "".equals(vehicleResult)) {
					//无车辆信息
				}else{
					//有车辆信息
					System.out.println(vehicleResult);
					// Only the first element becomes a row, even when several vehicles are
					// returned.
					List<DriverVehicle> lstDv = gson.fromJson(vehicleResult, new TypeToken<List<DriverVehicle>>(){}.getType());
					if (lstDv.size() == 0) {
						//无车辆信息
					}else{
						//有车辆信息
						DriverVehicle v = lstDv.get(0);
						mDriverVehicle = v;
						String price = "";
						String type ;
						String status;
						if (v.getPrice() != null) {
							price = "￥" + v.getPrice();
						}
						
						// An empty flag of 0 counts as available; any other value counts as
						// unavailable.
						if (v.getEmpty() == 0) {
							status = "车辆状态：可用";
						}else{
							status = "车辆状态：不可用";
						}
						
						// Type codes map 1, 2 and 3 to small, medium and large vehicle; for
						// example "2" gives 中型车, and any other code leaves the type blank.
						if ("1".equals(v.getVehicleType())) {
							type = "小型车";
						} else if ("2".equals(v.getVehicleType())) {
							type = "中型车";
						} else if ("3".equals(v.getVehicleType())) {
							type = "大型车";
						}else {
							type = "";
						}
						
						String vno = "车牌：" + v.getLicenseNumber();
						MyStatusItem item = new MyStatusItem(status, "车辆类型：" + type, 
										price, "", vno, "", "请点击这里，更新您的状态信息");
						list.add(item);
					}
				}
				
				
			
				if (bidResult == null || "".equals(bidResult)) {
					//无竞拍信息
				}else{
					//有竞拍信息，只取第一条
					List<DriverBidinfo> lstDb = gson.fromJson(bidResult, new TypeToken<List<DriverBidinfo>>(){}.getType());
					if (lstDb.size() == 0) {
						//无竞拍信息
					}else{
						//有竞拍信息
						DriverBidinfo b = lstDb.get(0);
						mDriverBidinfo = b;
						MyStatusItem item = new MyStatusItem("竞拍状态", b.getSourceAddress() + "\n" + b.getDestinationAddress(), 
								"￥" + b.getPrice(), "可用", "截止时间", b.getEndTime(), b.getSlogan());
						list.add(item);
					}
				}
				// The list can still be empty here when both responses parse to empty arrays. One
				// row adds the auction hint, two rows hide it; for example, a vehicle with no bid
				// gives one row and shows the hint.
				if (list.size() == 0) {
					mStatusList.setVisibility(View.GONE);
					noStatus.setVisibility(View.VISIBLE);
					aution.setVisibility(View.GONE);
				} else if(list.size() == 1){
					//只有一条记录，添加提示竞拍
					mStatusList.setVisibility(View.VISIBLE);
					MyStatusListAdapter adapater = new MyStatusListAdapter(list);
					mStatusList.setAdapter(adapater);
					noStatus.setVisibility(View.GONE);
					aution.setVisibility(View.VISIBLE);
				} else {
					//有多条记录，不添加提示竞拍
					mStatusList.setVisibility(View.VISIBLE);
					MyStatusListAdapter adapater = new MyStatusListAdapter(list);
					mStatusList.setAdapter(adapater);
					noStatus.setVisibility(View.GONE);
					aution.setVisibility(View.GONE);
				}
				
			}
		} catch(Exception e) {
		}
						}
					});
				} catch(Exception e) {
				}
			}
		}).start();
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Context context = parent.getContext();
		TextView typeTV = (TextView) view.findViewById(R.id.driver_home_status_item_type);
		String type = typeTV.getText().toString();
		DLog.d("Status", type);
		Intent intent;
		Gson gson = new Gson();
		// Rows are told apart by their type label: a label containing 车辆状态 opens vehicle details
		// with mDriverVehicle, and any other label opens auction details with mDriverBidinfo.
		if (type.contains("车辆状态")) {
			intent = new Intent(context, VehicleDetailActivity.class);
			String vStr = gson.toJson(mDriverVehicle);
			intent.putExtra("vStr", vStr);
		}else{
			intent = new Intent(context, AuctionDetailActivity.class);
			String bStr = gson.toJson(mDriverBidinfo);
			intent.putExtra("bStr", bStr);
		}
		context.startActivity(intent);
	}

	
}
