/*
 * Shows one freight contract so a driver can review it and then confirm or pay. Contract, cargo
 * and party data arrive as Intent extras, and the cargo summary and the provision text from an
 * asset are filled in when the content view is built. On each resume it asks for supplier and
 * driver details through the two list interfaces. Their callbacks parse the JSON into list fields
 * and post message codes to a main-looper WorkHandler, which runs the matching onMsg method to
 * fill the party views and show or hide the progress dialog. The right title button opens either a
 * confirm dialog or the payment screen, depending on updateStatus.
 */
package com.belvavan.haoyun.business.driver.contract;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.contract.impl.DriverListInfoImpl;
import com.belvavan.haoyun.business.driver.contract.impl.SupplyListImpl;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.ActivityPayInfo;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.NopayConfirmDialog;
import com.belvavan.haoyun.business.driver.http.bean.SupplyInfo;
import com.belvavan.haoyun.business.driver.http.bean.VehDriver;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.util.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContractPayActivity extends CommonBaseActivity{
	 private static final String TAG = "ContractPayActivity";
	   
	    public static final String EXTRA_DATA_MERCH_ID = "CONTRACT_ID";
	 
	    /**
	     * Starts empty and is replaced by the parsed supply result; onMsgGetSupplySuccess reads
	     * only its first element.
	     */
	    private List<SupplyInfo> mSupplyList = new ArrayList<SupplyInfo>();

	    private List<VehDriver> mDriverList;

	    private ProgressDialog pDialog;
	    private WorkHandler handler;
	    private LinearLayout mContentView; 
	    private TextView contractIDContent;
		private TextView supplyNameContent;
		private TextView driverNameContent;
		private TextView wareInfoContent;
		private TextView driverInfoContent;
		private TextView supplyInfoContent;
		private TextView contractProvision;
		private TextView mContractContent; 
	    private String contractID,price,cashPledge,loadDate,getDate;//用于获取合同详情相关信息
	    private MerchQuery merch;
		private DriverVehicle vehicle;
		private String status;
		/**
		 * Starts as the Intent status. "0" makes the right button confirm rather than pay, and it
		 * becomes "1" once the confirm dialog reports success.
		 */
		private String updateStatus = "";
		/**
		 * Points to the most recently created instance; assigned at the start of onCreate and
		 * cleared when that instance is destroyed.
		 */
		public static ContractPayActivity instance;
	          
	   

	    /**
	     * These are the "what" codes WorkHandler switches on; any other value is ignored.
	     */
	    private static final int MSG_DISMISS_PROGRESS_DIALOG = 2;

	   
	   
	    private static final int MSG_GET_DRIVER_SUCCESS = 5;
	    private static final int MSG_GET_DRIVER_FAIL = 6;
	    private static final int MSG_GET_SUPPLY_SUCCESS = 7;
	    private static final int MSG_GET_SUPPLY_FAIL = 8;
	    
	 

	    private static final int MSG_SHOW_PROGRESS_DIALOG = 1;
	    private String contractNo;
		private String phoneNum;
	    
	    /**
	     * Holds the activity weakly, so a message handled after the activity is gone is dropped at
	     * the null check instead of touching its views.
	     */
	    static class WorkHandler extends Handler
		{

			private WeakReference<ContractPayActivity> outter = null;

			public WorkHandler(Looper looper, ContractPayActivity act)
			{
				super(looper);
				outter = new WeakReference<ContractPayActivity>(act);
			}

			@Override
			public void handleMessage(Message msg)
			{

				ContractPayActivity act = outter.get();

				if (null == act)
				{
					return;
				}

				switch (msg.what)
				{
	                case MSG_SHOW_PROGRESS_DIALOG:
	                	act.onMsgShowProgressDialog(msg);
	                    break;
	                case MSG_DISMISS_PROGRESS_DIALOG:
	                	act.onMsgDismissProgressDialog(msg);
	                    break;
	               
	                case MSG_GET_DRIVER_SUCCESS:
	                	act.onMsgGetDriverSuccess(msg);
	                    break;
	                case MSG_GET_DRIVER_FAIL:
	                	act.onMsgGetDriverFail(msg);
	                    break;
	                case MSG_GET_SUPPLY_SUCCESS:
	                	act.onMsgGetSupplySuccess(msg);
	                    break;
	                case MSG_GET_SUPPLY_FAIL:
	                	act.onMsgGetSupplyFail(msg);
	                    break;
				default:
					break;
				}
			}
		}

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	instance = this;
	    	// Extras are read first so that merch, contractNo, the dates and updateStatus are set
	    	// before any overridden load method reads them.
	    	parserIntent();
	        super.onCreate(savedInstanceState);
	        // Created after super.onCreate but before onResume, which posts to it through
	        // getDataSource.
	        handler = new WorkHandler(Looper.getMainLooper(), this);        
	    }
	    
	   
	    @Override
	    protected void onDestroy() {
	    	if (instance == this) {
	    		instance = null;
	    	}
	    	super.onDestroy();
	    }

	    private void parserIntent()
	    {
			Intent intent = getIntent();
			if (null != intent)
			{
				contractID = intent.getStringExtra("ContractID") ;
				contractNo = intent.getStringExtra("ContractNo");
				merch = (MerchQuery) intent.getSerializableExtra("MerchQuery");
				vehicle = (DriverVehicle) intent.getSerializableExtra("DriverVehicle");
				// A missing status becomes "" so the later equals("0") calls on updateStatus
				// cannot hit null.
				status = intent.getStringExtra("Status") == null ? "":intent.getStringExtra("Status");
				updateStatus = status;
				price = intent.getStringExtra("Price");
				cashPledge = intent.getStringExtra("CashPledge");
				getDate = intent.getStringExtra("GetDate") == null ? "":intent.getStringExtra("GetDate");
				loadDate = intent.getStringExtra("LoadDate") == null ? "":intent.getStringExtra("LoadDate");
				// Only the first 10 characters are kept; for example, a 19-character value keeps
				// characters 0 to 9, and values of 10 or fewer stay whole.
				if(loadDate.length() > 10){
					loadDate = loadDate.substring(0,10);
				}
				if(getDate.length() > 10){
					getDate = getDate.substring(0,10);
				}
			}
		}
	    @Override
	    protected View loadContentView() {
	    	prepareContentView();
	        return mContentView; 
	    }

	    private void prepareContentView() {
			// The view is inflated without a parent and handed back through loadContentView for
			// the base class to place.
			mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ware_contract, null);
			mContractContent = (TextView) mContentView.findViewById(R.id.ware_contract_content);
	        contractIDContent = (TextView) mContentView.findViewById(R.id.ContactID_content);
	        supplyNameContent = (TextView) mContentView.findViewById(R.id.supplyName);
			driverNameContent = (TextView) mContentView.findViewById(R.id.DriverName);
			wareInfoContent = (TextView) mContentView.findViewById(R.id.wareInfo);
			driverInfoContent = (TextView) mContentView.findViewById(R.id.driverInfo);
			supplyInfoContent = (TextView) mContentView.findViewById(R.id.supplyInfo);
			contractProvision = (TextView) mContentView.findViewById(R.id.contractProvision);
			if(null!=merch)
			{
				mContractContent.setText("\""+merch.getName()+"\"的合同");
			}
			// String concatenation renders a null contractNo as the text "null".
			contractIDContent.setText("合同编号："+contractNo);
			if(null!=merch)
			{
				supplyInfoContent.setText("货物名称："+merch.getName()
						+"\n数量："+merch.getCount()
						+ "\n包装：" +merch.getShape()
						+ "\n毛重："+merch.getWeight()+"吨"
						+ "\n体积："+merch.getVolume()+"立方米"
						+ "\n装车时间："+loadDate
						+ "\n到货时间："+getDate
						+ "\n装货地址："+merch.getSourceAddr()
						+"\n卸货地址："+merch.getDestinationAddr()
						+"\n运输费："+price+"元"
						+"\n权益保证金额："+cashPledge+"元"
				);
			}
			InputStream in = null;
			// If the asset cannot be opened, the stack trace is printed and the provision view
			// keeps its layout text.
			try {
				in = getAssets().open("contract_privision.txt");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(null!=in)
			{
				String content = FileManager.readFile(in);
				// Turns each literal two-character backslash-n in the asset into a real line
				// break.
				content = content.replace("\\n", "\n");
				contractProvision.setText(content);
			}
	    }
	    
	    @Override
		protected String loadTitle() {
	        return "好运168平台";
	    }

	    @Override
	    protected int loadLeftTitleImgRes() {
	        return  R.drawable.base_left_arrow;
	    }

	    @Override
	    protected void onLeftTitleImgClick() {
	       finish();
	    }
	    
	    @Override
	    protected String loadRightTitleText() {
	    	// Only "0" gives the confirm label; any other value, including "", gives the pay
	    	// label.
	    	return updateStatus.equals("0")?"确认":"支付";
	    }
	    
	    @Override
	    protected void onRightTitleTxtClick() {
	    	Log.d(TAG, "点击了支付");
	    	if(updateStatus.equals("0")){
	    		NopayConfirmDialog dialog = new NopayConfirmDialog(this);
	    		dialog.setContractID(contractID);
	    		dialog.show();
	    		// The listener is set after show(). Result 1 moves updateStatus to "1", so the
	    		// next click opens payment; any other result leaves the confirm label in place.
	    		dialog.setCofirmStatus(new NopayConfirmDialog.IConfirmStatus() {
					
					@Override
					public void Result(int result) {
						if(result == 1){
							updateStatus = "1";
				    		mRightTitleTxt.setText("支付");
						}else{
							mRightTitleTxt.setText("确认");
						}

					}
				});
	    	}else{
	    		// The payment screen gets the current updateStatus, the contract ID, merch, the
	    		// driver ID as PayerId and the deposit; this path reads vehicle without a null
	    		// check.
	    		Intent intent = new Intent(ContractPayActivity.this,ActivityPayInfo.class);
	    		intent.putExtra("contractStatus", updateStatus);
	    		intent.putExtra("ContractId", contractID);
	    		intent.putExtra("Merch", merch);
	    		intent.putExtra("PayerId", vehicle.getDriver().getId());
	    		intent.putExtra("CashPledge", cashPledge);//权益保证金额
	    		startActivity(intent);
	    	}
	    }


	    @Override
	    protected void onResume() {
	        super.onResume();
	        // Data reloads on every resume, including a return from the payment screen.
	        getDataSource();
	    }

	    private void getDataSource() {
	        // Only the driver result, success or failure, dismisses this dialog, so without a
	        // vehicle it goes at once.
	        showProgressDialog();
	        if(null!=merch)
	    	{
				// The supply request runs only when merch is present, and independently of the
				// driver request.
				getSupply(merch.getSupply().getId());
			}
	        if(null!=vehicle)
	        {
				getDriverInfo(vehicle.getDriver().getId());
			}
	        else
	        {
				dismissProgressDialog();
			}
	    }
	    
	    /**
	     * The callbacks only store the parsed list and post a code, so the views are touched on
	     * the main thread, whichever thread the callback runs on.
	     */
	    private void getDriverInfo(String driverId){
	    	IDriverListInfo driverListImpl = new DriverListInfoImpl();
	    	driverListImpl.listDriverInfo(driverId, new IBusinessCallback() {
				
				@Override
				public void onSuccess(String result) {
					if(null == result || result.length() == 0)
					{
						handler.sendEmptyMessage(MSG_GET_DRIVER_FAIL);
						return;
					}
					Gson gson=new Gson();
					// The response is wrapped in brackets so that a single JSON object parses as a
					// one-element list, e.g. {...} becomes [{...}].
					String jsonResult = "[" + result +"]";
					mDriverList = gson.fromJson(jsonResult, new TypeToken<List<VehDriver>>() {
	                    }.getType());
					// An empty parse counts as failure, so onMsgGetDriverSuccess can rely on
					// element 0 being there.
					if(null == mDriverList || mDriverList.size() == 0){
						handler.sendEmptyMessage(MSG_GET_DRIVER_FAIL);
					}else{
						handler.sendEmptyMessage(MSG_GET_DRIVER_SUCCESS);
					}
				}
				
				@Override
				public void onFail(int errorCode, String httpResult) {
					handler.sendEmptyMessage(MSG_GET_DRIVER_FAIL);
					
				}
			});
	    	
	    }
	    /**
	     * 获取货源方信息及联系方式
	     */
	    public void getSupply(String supplyId) {
	    	ISupplyList supplyListImpl = new SupplyListImpl();
	    	supplyListImpl.listSupplyInfo(supplyId, new IBusinessCallback() {
				
				@Override
				public void onSuccess(String result) {
					Log.d(TAG, "listAllMerch | onSuccess : " + result);
					if(null == result || result.length() == 0)
					{
						handler.sendEmptyMessage(MSG_GET_SUPPLY_FAIL);
						return;
					}
					Gson gson=new Gson();
					// Same bracket wrapping as the driver request: one object becomes a
					// one-element list of SupplyInfo.
					String jsonResult = "[" + result +"]";
					mSupplyList = gson.fromJson(jsonResult, new TypeToken<List<SupplyInfo>>() {
	                    }.getType());
					if(null == mSupplyList || mSupplyList.size() == 0){
						handler.sendEmptyMessage(MSG_GET_SUPPLY_FAIL);
					}else{
						handler.sendEmptyMessage(MSG_GET_SUPPLY_SUCCESS);
					}
				}
				
				@Override
				public void onFail(int errorCode, String httpResult) {
					handler.sendEmptyMessage(MSG_GET_SUPPLY_FAIL);
					
				}
			});
	    	
		}
	    
	    /**
	     * A supply failure only toasts and leaves the progress dialog for the driver result to
	     * close.
	     */
	    private void onMsgGetSupplyFail(Message msg)
	    {
	        Toast.makeText(this, "获取货源信息失败", Toast.LENGTH_SHORT).show();
	    }
	    
	    private void onMsgGetSupplySuccess(Message msg)
	    {
	    	// supplyType "1" fills the personal layout with name, ID number and phone; any other
	    	// value fills the company layout with company name, contact and phone.
	    	if(mSupplyList.get(0).getSupplyType().equals("1")){//个人
	    		supplyNameContent.setText(mSupplyList.get(0).getRealName());
	    		wareInfoContent.setText("甲方："
						+mSupplyList.get(0).getRealName()
						+ "\n身份证号："
						+mSupplyList.get(0).getIdentifyNumber()
						+ "\n手机号："
						+mSupplyList.get(0).getMobilePhone());
	    	}else{//企业
	    		supplyNameContent.setText(mSupplyList.get(0).getCompanyName());
	    		wareInfoContent.setText("甲方："
	    				+mSupplyList.get(0).getCompanyName()
	    				+ "\n联系人："
	    				+mSupplyList.get(0).getRealName()
	    				+ "\n手机号："
	    				+mSupplyList.get(0).getMobilePhone());
	    	}
		}
	    private void onMsgGetDriverFail(Message msg)
	    {
	    	dismissProgressDialog();
	        Toast.makeText(this, "获取司机信息失败", Toast.LENGTH_SHORT).show();
	    }
	    
	    private void onMsgGetDriverSuccess(Message msg){
	    	VehDriver driver = new VehDriver();
	    	driver = mDriverList.get(0);
	    	// A null manage type becomes "" so that equals("1") picks the company layout rather
	    	// than throwing.
	    	String managerType = "";
	    	if(null == driver.getManageType()){
	    		managerType = "";
	    	}else{
	    		managerType = driver.getManageType();
	    	}
	    	String licenseNumber = "";
	    	// The license number stays "" when there is no vehicle or the vehicle has no license
	    	// number.
	    	if(null != vehicle){
	    		if(null == vehicle.getLicenseNumber()){
	    			licenseNumber = "";
	    		}else{
	    			licenseNumber = vehicle.getLicenseNumber();
	    		}
	    	}
	    	
	    	// "1" shows the personal layout. Any other value shows the company layout, which adds
	    	// the company name and a contact line.
	    	if(managerType.equals("1")){//个人
	    		driverNameContent.setText(mDriverList.get(0).getRealName());
	    		driverInfoContent.setText("乙方："
						+mDriverList.get(0).getRealName()
						+ "\n身份证号："
						+mDriverList.get(0).getIdentifyNumber()
						+"\n车牌号："
						+licenseNumber
						+ "\n驾驶证号："
						+mDriverList.get(0).getDrivingLicense()
						+ "\n手机号："
						+mDriverList.get(0).getMobilePhone());
	    	}else{//企业
	    		driverNameContent.setText(mDriverList.get(0).getCompanyName());
	    		driverInfoContent.setText("乙方："
	    				+mDriverList.get(0).getCompanyName()
	    				+ "\n联系人："
	    				+mDriverList.get(0).getRealName()
	    				+ "\n身份证号："
	    				+mDriverList.get(0).getIdentifyNumber()
	    				+"\n车牌号："
	    				+licenseNumber
	    				+ "\n驾驶证号："
	    				+mDriverList.get(0).getDrivingLicense()
	    				+ "\n手机号："
	    				+mDriverList.get(0).getMobilePhone());
	    	}
	    	// The dialog closes only after both driver views are filled.
	    	dismissProgressDialog();
	    }
	    
	    

	    /**
	     * Show and dismiss both go through the handler, so they can be called from any thread and
	     * run in the order they were posted.
	     */
	    private void showProgressDialog() {
	    	handler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
	    }
	    
	    private void dismissProgressDialog() {
	    	 handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
	    }
	    
	    private void onMsgShowProgressDialog(Message msg) {
	        // The dialog is created once by ProgressDialog.show and reused on later resumes.
	        if (pDialog == null) {
	            pDialog = ProgressDialog.show(this, "请稍等", "请稍等");
				
	        }
	        pDialog.show(); 
	    }
	    
	    private void onMsgDismissProgressDialog(Message msg) {
	    	pDialog.dismiss();
	    }
}
