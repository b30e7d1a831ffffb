/*
 * Edits an existing driver bid. A JSON bid passed in the intent is parsed, and its "province-city"
 * addresses are split to pre-fill the form. Province and city pickers replace typed input and keep
 * the chosen names in the mSelected fields. The confirm button checks the form, rebuilds both
 * addresses and sends the edit through mAuctionImpl. The result comes back as a message to
 * WorkHandler, which shows a toast and closes the screen on success.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverBidinfo;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.check.AuctionCheckUtils;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;
import com.belvavan.haoyun.common.db.city.LocationHelper;
import com.belvavan.haoyun.common.db.city.LocationPickerDialog;
import com.belvavan.haoyun.common.util.DLog;

import java.lang.ref.WeakReference;

public class DriverEditAuctionActivity extends CommonBaseActivity implements View.OnClickListener {

	/**
	 * Sends the edit request; its callback is the only producer of messages for mHandler.
	 */
	DriverNewAuctionImpl mAuctionImpl;

	private static final int MSG_CALL_BACK_SUCCESS = 1;

	private static final int MSG_CALL_BACK_FAIL = 2;

	private static final int MSG_GET_VEHICLE = 3;

	/**
	 * Bound to the main looper, so result handling runs on the UI thread whichever thread calls
	 * the callback.
	 */
	private WorkHandler mHandler;

	private LinearLayout mDriverInfoView;

	private TextView tv_title;

	private EditText et_sourceAddress;
    private EditText et_destinationAddress;
    private EditText et_source_city;
    private EditText et_dest_city;
    
	/**
	 * 货物信息
	 */
	private EditText et_type;
	private EditText et_weight;
	private EditText et_volume;

	/**
	 * 出价
	 */
	private EditText et_price;
	private EditText et_ad;
	
	/**
	 * 截至时间
	 */
	private EditText et_deadline;

	/**
	 * Parsed from the intent in displayAuctionInfo; its id identifies which bid editAuction
	 * changes.
	 */
	private DriverBidinfo mDriverBidinfo;

    /**
     * Bare province names and city names used to build the submitted addresses, not the text shown
     * in the fields.
     */
    private String mSelectedFromProv;
    private String mSelectedFromCity;
    private String mSelectedToProv;
    private String mSelectedToCity;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new WorkHandler(getMainLooper(), this);

		mAuctionImpl = new DriverNewAuctionImpl();
		
		// Dereferences the EditText fields, so loadContentView must have bound them before this
		// runs.
		displayAuctionInfo();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected View loadContentView() {
		mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_edit_auction, null);

		tv_title = (TextView) mDriverInfoView.findViewById(R.id.driver_new_auction_title_txt);
		tv_title.setText("修改竞拍信息");
		
		et_sourceAddress = (EditText) mDriverInfoView.findViewById(R.id.driver_auction_from_edt_txt);
  		et_destinationAddress = (EditText) mDriverInfoView.findViewById(R.id.driver_auction_to_edt_txt);

		et_source_city = (EditText) mDriverInfoView.findViewById(R.id.driver_auction_from_city_edt_txt);
		et_dest_city = (EditText) mDriverInfoView.findViewById(R.id.driver_auction_to_city_edt_txt);

		// Returning true consumes every touch, so the field never gets focus or a keyboard; the
		// picker opens once per tap, on ACTION_UP.
		et_sourceAddress.setOnTouchListener( new View.OnTouchListener() {
			
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){ 
					case MotionEvent.ACTION_UP: 
						// Type 0 means the departure side and 1 the destination side, for both
						// pickers.
						showProvincesDialog(0);
						break; 
					} 
					return true; 
			}
		});
		
		et_source_city.setOnTouchListener( new View.OnTouchListener() {
			
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){ 
					case MotionEvent.ACTION_UP: 
						showCitiessDialog(0);
						break; 
					} 
					return true; 
			}
		});
		
		et_destinationAddress.setOnTouchListener( new View.OnTouchListener() {
			
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){ 
					case MotionEvent.ACTION_UP: 
						showProvincesDialog(1);
						break; 
					} 
					return true; 
			}
		});
		et_dest_city.setOnTouchListener( new View.OnTouchListener() {
			
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){ 
					case MotionEvent.ACTION_UP: 
						showCitiessDialog(1);				
						break; 
					} 
					return true; 
			}
		});

		et_price = (EditText) mDriverInfoView.findViewById(R.id.driver_auction_price_edt_txt);
		et_ad = (EditText) mDriverInfoView.findViewById(R.id.driver_auction_ad_edt_txt);

		return mDriverInfoView;
	}

	/**
	 * Lists provinces from LocationHelper and writes the pick to the shown field and the matching
	 * mSelected province.
	 */
	protected void showProvincesDialog(final int type) {
		LocationPickerDialog dialog = new LocationPickerDialog(this);
		dialog.setLocationList(LocationHelper.getProSet(this));
   		dialog.setLocationPickListener( new LocationPickerDialog.OnLocationPickListener() {
		
			@Override
			public void onSelectLocation(String location) {
				// A new province takes a city of its own.
				if (type == 0){
					mSelectedFromProv = location;
					et_sourceAddress.setText(location);
					mSelectedFromCity = null;
					et_source_city.setText("");
				}else{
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
	 * Lists only the cities of the province already chosen for that side; with no province it
	 * shows a toast and opens nothing.
	 */
	protected void showCitiessDialog(final int type) {
		if ((type==0) && (TextUtils.isEmpty(mSelectedFromProv))){
			Toast.makeText(this, "请先选择出发省份", Toast.LENGTH_LONG).show();
			return;
		}
		if ((type==1) && (TextUtils.isEmpty(mSelectedToProv))){
			Toast.makeText(this, "请先选择目的省份", Toast.LENGTH_LONG).show();
			return;
		}
		LocationPickerDialog dialog = new LocationPickerDialog(this);
		String prov = type==0?mSelectedFromProv:mSelectedToProv;
		dialog.setLocationList(LocationHelper.getCitySet(this, prov));
		dialog.setLocationPickListener( new LocationPickerDialog.OnLocationPickListener() {
		
			@Override
			public void onSelectLocation(String location) {
				if (type == 0){
					mSelectedFromCity = location;
					et_source_city.setText(location);
				}else{
					mSelectedToCity = location;
					et_dest_city.setText(location);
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
	 * Returns true for an empty string because the loop never runs; "12a" fails at 'a'.
	 */
	public boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void onRightTitleTxtClick() {
		// The address fields are only checked for emptiness; the submitted addresses come from the
		// mSelected values.
		String sourceAddress = et_sourceAddress.getText().toString();
		String destinationAddress = et_destinationAddress.getText().toString();
  		String priceStr = et_price.getText().toString();
		String slogan = et_ad.getText().toString();
		
		// 判断有没有网络连接
		boolean isNetWorkAvailable = NetWorkCheckUtils
				.isNetworkAvailable(DriverEditAuctionActivity.this);
		if (!isNetWorkAvailable) {
			Toast.makeText(DriverEditAuctionActivity.this, "网络连接异常", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		int price = 0;
		// All four text fields must be non-empty, and each picked province needs its city.
		if ((TextUtils.isEmpty(sourceAddress) || (TextUtils.isEmpty(destinationAddress)) || 
				(TextUtils.isEmpty(priceStr))|| (TextUtils.isEmpty(slogan))
				|| TextUtils.isEmpty(mSelectedFromCity) || TextUtils.isEmpty(mSelectedToCity))) {
			Toast.makeText(DriverEditAuctionActivity.this, "请输入完整的竞拍信息", Toast.LENGTH_LONG).show();
			return;
		}
		// Runs after the empty check, so priceStr is non-empty here and is sent as the original
		// string.
		if (!AuctionCheckUtils.checkIsNumber(priceStr)) {
			Toast.makeText(DriverEditAuctionActivity.this, "价格输入无效", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Both province values are non-empty here, since each city can only be picked after its
		// province and the empty check rejected a missing city.
		StringBuffer sbf = new StringBuffer(mSelectedFromProv);
		StringBuffer sbt = new StringBuffer(mSelectedToProv);
		
		// The four municipalities get the 市 suffix and every other province gets 省. This undoes
		// the stripping in displayAuctionInfo, so "北京" with city "X" is sent as "北京市-X".
		if (("上海".equals(mSelectedFromProv)) || ("北京".equals(mSelectedFromProv)) || 
				("天津".equals(mSelectedFromProv)) || ("重庆".equals(mSelectedFromProv))){
			sbf.append("市-");
		}else{
			sbf.append("省-");
		}
		
		if (("上海".equals(mSelectedToProv)) || ("北京".equals(mSelectedToProv)) || 
				("天津".equals(mSelectedToProv)) || ("重庆".equals(mSelectedToProv))){
			sbt.append("市-");
		}else{
			sbt.append("省-");
		}
		// For example province "江苏" with city "南京" becomes "江苏省-南京".
		sbf.append(mSelectedFromCity);
		sbt.append(mSelectedToCity);
		
		sourceAddress = sbf.toString();
		destinationAddress = sbt.toString();
		System.out.println(price);
		String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
 		mAuctionImpl.editAuction(mDriverBidinfo.getId(), driverId, slogan, priceStr, sourceAddress,
				destinationAddress,
				new IBusinessCallback() {

					@Override
					public void onSuccess(String result) {
						// Only the message code and result cross to the handler; onFail keeps
						// errorCode in arg1 and drops errorDetail.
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

	/**
	 * Reads the bid JSON from the "bStr" extra; the province fields show the suffixed name and the
	 * mSelected fields keep it without the suffix.
	 */
	private void displayAuctionInfo(){
		String bStr = getIntent().getStringExtra("bStr");
		Gson gson =new Gson();  
		mDriverBidinfo = gson.fromJson(bStr, DriverBidinfo.class);
 		
		// An address that does not split into exactly two parts leaves its fields blank and its
		// selection null, so confirming fails the completeness check until both are picked again.
		String s[] = mDriverBidinfo.getSourceAddress().split("-");
		if (s.length == 2) {
			et_sourceAddress.setText(s[0]);
			et_source_city.setText(s[1]);
			// Drops the last character, so "北京市" becomes "北京" and "江苏省" becomes "江苏", matching the
			// bare names the picker gives.
			mSelectedFromProv = s[0].substring(0, s[0].length()-1);
			mSelectedFromCity = s[1];
			System.out.println(mSelectedFromProv);
		}

		String d[] = mDriverBidinfo.getDestinationAddress().split("-");
		if (d.length == 2) {
			et_destinationAddress.setText(d[0]);
			et_dest_city.setText(d[1]);
			mSelectedToProv = d[0].substring(0, d[0].length()-1);
			mSelectedToCity = d[1];
		}
 		// Concatenating with "" turns the price into its text form, whatever its type.
 		et_price.setText("" + mDriverBidinfo.getPrice());
		et_ad.setText(mDriverBidinfo.getSlogan());		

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

	/**
	 * Holds the activity weakly so a queued message does not keep a closed screen alive.
	 */
	static class WorkHandler extends Handler {
		private WeakReference<DriverEditAuctionActivity> mOutter;

		public WorkHandler(Looper looper, DriverEditAuctionActivity rActivity) {
			super(looper);
			mOutter = new WeakReference<DriverEditAuctionActivity>(rActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			DriverEditAuctionActivity activity = mOutter.get();
			// If the activity is already gone the message is dropped without a toast.
			if (activity != null) {
				switch (msg.what) {
				case MSG_CALL_BACK_SUCCESS:
					activity.onMsgCallbackSuccess(msg);
					break;
 				case MSG_CALL_BACK_FAIL:
					activity.onMsgCallbackFail(msg);
					break;
			}
		}
	}
	}

	/**
	 * Shows the same text for every failure code.
	 */
	private void onMsgCallbackFail(Message msg) {
		Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
	}

	/**
	 * Closes the screen only after the server reports success; on failure the form stays open for
	 * another try.
	 */
	private void onMsgCallbackSuccess(Message msg) {
		DLog.d("addVehicleSuccess:", msg.toString());
		Toast.makeText(this, "修改竞拍成功", Toast.LENGTH_LONG).show();
  		this.finish();
	}

}
