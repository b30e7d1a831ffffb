/*
 * Shows one of the driver's bids as a key-value list. It starts from the JSON passed in the "bStr"
 * extra, then on every resume fetches the bid list from the server through GetBidById and shows
 * the first entry. The network call runs in a thread pool. A second thread waits for the result,
 * and the adapter is swapped on the UI thread. The "修改" title action sends the current bid,
 * fetched or passed in, to DriverEditAuctionActivity as JSON.
 */
package com.belvavan.haoyun.business.driver.home.mystatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.auction.DriverEditAuctionActivity;
import com.belvavan.haoyun.business.driver.home.mystatus.model.AuctionDetail;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverBidinfo;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.business.driver.supply.detail.adapter.DriverSupplyAdpater;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.model.KeyValue;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AuctionDetailActivity extends CommonBaseActivity implements View.OnClickListener{
    
    private RelativeLayout mContentView;
    private ListView mDetailList;
    private DriverSupplyAdpater mAdapter;
    private TextView ad;
    private Button mBtnContactOnline;
    private Button mBtnCall;
    private Button mBtnContract;
    
    /**
     * Holds the bid shown on screen. It is set from the intent in onCreate and replaced by the
     * first server result in onResume.
     */
    private DriverBidinfo mDriverBidinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The bid is parsed before super.onCreate because prepareContentView dereferences
    	// mDriverBidinfo and needs it set when the content view is built.
    	String bStr = getIntent().getStringExtra("bStr");
    	Gson gson = new Gson();
    	mDriverBidinfo = gson.fromJson(bStr, DriverBidinfo.class);
        super.onCreate(savedInstanceState);
        
    }
    
    @Override 
    protected void onResume(){
    	super.onResume();
    	System.out.println("onResume");
    	
        // A new cached pool is created on each resume, so returning to the screen repeatedly
        // starts a fresh request every time.
        ExecutorService exec = Executors.newCachedThreadPool();
        // The driver id is read from DriverSettings under this literal key and then becomes part
        // of the request URL.
        String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
        GetBidById gb = new GetBidById(driverId);
        final Future<String> future = exec.submit(gb);
        // The wait runs on its own thread so the UI thread never blocks on the network; the list
        // is updated back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
        String result;
        try {
			result = future.get();
			System.out.println("result:"+result);
			// A null result, from a non-200 status or a failed request, or an empty body leaves
			// the list as it was built from the intent data.
			if(result!=null&&"".equals(result)==false){
				Gson gson = new Gson();
				List<DriverBidinfo> lstDb = gson.fromJson(result, new TypeToken<List<DriverBidinfo>>(){}.getType());
				// Only the first bid in the returned array is used. An empty array changes nothing
				// on screen.
				if(lstDb.size()!=0){
					DriverBidinfo b = lstDb.get(0);
					mDriverBidinfo = b;
					System.out.println("Source:" + b.getSourceAddress());
				    // The adapter is built on the background thread, but setAdapter is posted to
				    // the UI thread because Android views may only be touched there.
				    mAdapter = new DriverSupplyAdpater(toKeyValue(mDriverBidinfo));
						    runOnUiThread(new Runnable() {
						        @Override
						        public void run() {
				    mDetailList.setAdapter(mAdapter);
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
	 * Inflates the layout and fills the list from the intent bid, so something is shown before the
	 * server reply arrives. The slogan text is set but the view is hidden.
	 */
	private void prepareContentView() {
		mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.driver_status_auction_detail, null);
		mDetailList = (ListView) mContentView.findViewById(R.id.driver_status_auction_detail_list);
		mAdapter = new DriverSupplyAdpater(toKeyValue(mDriverBidinfo));
	    mDetailList.setAdapter(mAdapter);
	    ad = (TextView) mContentView.findViewById(R.id.driver_status_auction_ad);
	    ad.setText(mDriverBidinfo.getSlogan());
	    ad.setVisibility(View.GONE);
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
	
	/**
	 * Sends the bid under the same "bStr" key this activity reads, so the edit screen receives
	 * whatever was last shown here.
	 */
	@Override
	protected void onRightTitleTxtClick() {
		Intent i = new Intent(this, DriverEditAuctionActivity.class);
		
		Gson gson = new Gson();
		i.putExtra("bStr", gson.toJson(mDriverBidinfo));
		
		startActivity(i);
	}

	/**
	 * Converts the bid into display strings, adding units to the numbers. For example, weight 20
	 * becomes "20吨" and volume 80 becomes "80方". The price is turned into text with + "", and the
	 * vehicle type is always the literal "货车". Any null in the vehicle or driver chain throws
	 * here.
	 */
	private List<KeyValue> toKeyValue(DriverBidinfo b){
		AuctionDetail  sTask = new AuctionDetail(
				b.getVehicle().getDriver().getRealName(), 
				"货车",
				b.getVehicle().getWeight() + "吨",
				b.getVehicle().getVolume() + "方",
				b.getSourceAddress(), 
				b.getDestinationAddress(), 
				b.getPrice()  + "", 				
				b.getEndTime());
        return sTask.toKeyValues();
	}
    
}
