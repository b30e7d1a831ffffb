/*
 * Lists the driver's contract requests ten at a time, with pull-to-refresh, a footer that loads
 * the next page, and a tap that opens DriverRequestDetailActivity. loadDriverRequestList calls
 * ContractRequestListImpl, and its callback parses the JSON into tmp, appends it to responseList
 * and posts a message to WorkHandler on the main looper. The handler turns tmp into
 * DriverRequestContractItem rows in mRequestList, and also manages the progress dialog and the
 * footer. Because responseList and mRequestList share indexes, a tapped position picks the
 * matching response. pageNum, isFront, isExecue and isRefresh are shared by visibility changes,
 * resume, refresh and the callbacks.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.driver_request;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.contract.impl.ContractRequestListImpl;
import com.belvavan.haoyun.business.driver.contract.manage.status.adapter.DriverRequestAdapter;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.Driver;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.business.driver.http.response.bean.contract.DriverContractRequestResponse;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.fragment.BaseFragment;
import com.belvavan.haoyun.common.view.OnRefreshListener;
import com.belvavan.haoyun.common.view.PullToRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DriverRequestFragment extends BaseFragment implements OnRefreshListener{
	private static final String TAG = "DriverRequestFragment";
	// msg
	private static final int MSG_SHOW_DIALOG = 1;

	private static final int MSG_DIMISS_DIALOG = 2;
	
	private static final int MSG_GET_CONTRACT_LIST_FAIL = 3;
	
	private static final int MSG_GET_CONTRACT_LIST_SUCCESS = 4;
	 
	/**
	 * Sent when parsing gives null or an empty list; onMsgGetContractListNO handles it.
	 */
	private static final int MSG_GET_CONTRACT_LIST_NO_CONTENT = 5;

	private LinearLayout mContentView;
	private ListView mRequestListView;
	private DriverRequestAdapter requestAdapter;
	/**
	 * Rows shown by the adapter; they are changed only on the main looper, through the handler or
	 * the posted clear.
	 */
	private List<DriverRequestContractItem> mRequestList= new ArrayList<DriverRequestContractItem>();	
	private WorkHandler mHandler;
	private View footerView;
	private ProgressDialog pDialog;
	private PullToRefreshLayout refreshLayout;	
	/**
	 * Latest parsed page; it is replaced on each success and read later by
	 * onMsgGetContractListSuccess.
	 */
	private List<DriverContractRequestResponse> tmp= new ArrayList<DriverContractRequestResponse>();
	/**
	 * Responses from every loaded page, kept at the same index as their row in mRequestList.
	 */
	private List<DriverContractRequestResponse> responseList =new ArrayList<DriverContractRequestResponse>();

	/**
	 * Page index sent to the service; 0 is the first page, a footer tap adds one and a failure
	 * takes one back.
	 */
	private int pageNum = 0; // 列表页
	
	private boolean isFront = false;
	private boolean isRefresh = false;
	/**
	 * True from a visibility-triggered load until its result message is handled, so onResume does
	 * not reload in between.
	 */
	private boolean isExecue = false;

	
	/**
	 * Holds the fragment weakly; when it has been collected, pending messages are dropped.
	 */
	static class WorkHandler extends Handler {

		private WeakReference<DriverRequestFragment> outter;

		public WorkHandler(Looper looper, DriverRequestFragment outter) {
			super(looper);
			this.outter = new WeakReference<DriverRequestFragment>(outter);
		}

		@Override
		public void handleMessage(Message msg) {
			DriverRequestFragment fragment = outter.get();
			if (fragment != null) {
				switch (msg.what) {
				case MSG_SHOW_DIALOG:
					fragment.onMsgShowDialog(msg);
					break;

				case MSG_DIMISS_DIALOG:
					fragment.onMsgDissmissDialog(msg);
					break;

				case MSG_GET_CONTRACT_LIST_FAIL:
					fragment.onMsgGetContractListFail(msg);
					break;
				case MSG_GET_CONTRACT_LIST_SUCCESS:
					fragment.onMsgGetContractListSuccess(msg);
					break;
				// Falls through to default, which only breaks, so nothing more runs.
				case MSG_GET_CONTRACT_LIST_NO_CONTENT:
					fragment.onMsgGetContractListNO(msg);
				default:
					break;
				}
			}
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper, so the message handlers can touch views and show toasts
		// wherever the callback runs.
		mHandler = new WorkHandler(Looper.getMainLooper(), this);
	} 

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible restarts from page 0 and marks a load as running.
		if (isVisibleToUser) {
			this.pageNum = 0;
			isFront = true;
			isExecue = true;
			this.loadDriverRequestList();
		} else {
			if (!isVisibleToUser) {
				this.isFront = false;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (isFront) {
			if (!isExecue) {
				this.pageNum = 0;
				this.loadDriverRequestList();
			}
		}
	}
	
	/**
	 * The footer is inflated here but not attached; onMsgGetContractListSuccess adds it once a
	 * full page arrives.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.ware_contract_list, null);
		refreshLayout = (PullToRefreshLayout) mContentView
				.findViewById(R.id.refresh_view);
		mRequestListView = (ListView) mContentView
				.findViewById(R.id.ware_contract_listView);		
		footerView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
		footerView.setOnClickListener(new FooterClick());
		refreshLayout.setOnRefreshListener(this);
		requestAdapter = new DriverRequestAdapter(mRequestList);
		mRequestListView.setAdapter(requestAdapter);
		mRequestListView.setOnItemClickListener(new ItemClickListener());		
		return mContentView;
	}
	
	
	@Override
	public void onRefresh() {
		isRefresh=true;		
		// doInBackground resets to page 0 and calls loadDriverRequestList off the main thread;
		// onPostExecute stops the refresh indicator and clears isRefresh after that call returns.
		new AsyncTask<Void, Void, Void>() {
			
			protected Void doInBackground(Void... params) {
				
				pageNum=0;
				loadDriverRequestList();
				return null;
			}
			
			protected void onPostExecute(Void result) {

				refreshLayout.refreshFinish(0);
				isRefresh = false;
			}
		}.execute();
	}


	private void loadDriverRequestList(){
		//显示dialog
		if (!isRefresh) {
			mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
		}
		ContractRequestListImpl requestImpl = new ContractRequestListImpl();
		String driverId = DriverSettings.DriverInfo
				.getString("DriverSettings.DRIVER_ID");
		// Arguments are the driver id, 0, pageNum and a page size of 10; e.g. pageNum 2 asks for
		// the third block of ten.
		requestImpl.listContractRequest(driverId, 0, pageNum, 10,
				new IBusinessCallback() {

					@Override
					public void onSuccess(String result) {
						Log.d(TAG, "onSuccess | result : " + result);
						Gson gson=new Gson();
						if (tmp != null) {
							tmp.clear();
						}
						// Gson parses a JSON array into a fresh list object through the TypeToken,
						// replacing the one just cleared.
						tmp =gson.fromJson(result, new TypeToken<List<DriverContractRequestResponse>>() {}.getType());						 
						// Page 0 restarts both lists together, keeping each response in
						// responseList at the same position as its row in mRequestList. The
						// adapter's rows change on the UI thread, with the list told, before the
						// result's message is handled.
						if (0==pageNum) {
							mHandler.post(new Runnable() {
								public void run() {
									mRequestList.clear();
									requestAdapter.notifyDataSetChanged();
								}
							});
							responseList.clear();
						} 					
						
						// An empty page is not added to responseList, so both lists stay aligned.
						if (tmp==null || tmp.size()==0) {
							
							mHandler.sendEmptyMessage(MSG_GET_CONTRACT_LIST_NO_CONTENT);
						}else{								
							// 成功获取到数据
							responseList.addAll(tmp);
							// 通知Handler 处理数据					
							mHandler.sendEmptyMessage(MSG_GET_CONTRACT_LIST_SUCCESS);
							
						}
										
					}

					@Override
					public void onFail(int errorCode, String errorDetail) {
						Log.d(TAG, "onFail | errorCode : " + errorCode);
						// 通知Hanler  获取数据失败
						mHandler.sendEmptyMessage(MSG_GET_CONTRACT_LIST_FAIL);		
					}
								 
				});
		
	}
	
	private void onMsgDissmissDialog(Message msg) {		
		if (pDialog != null) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}
	
	/**
	 * The dialog is created on first use and reused after that.
	 */
	private void onMsgShowDialog(Message msg) {
		if (pDialog == null) {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setTitle("申请中");
			pDialog.setMessage("申请中");
		}
		pDialog.show();
	}
	
	/**
	 * Undoes the footer's increment, e.g. from 2 back to 1, so the next footer tap asks for page 2
	 * again; dismissing goes through the handler like the other paths.
	 */
	private void onMsgGetContractListFail(Message msg) {
		// 重置加载状态
		isExecue=false;		
		pageNum--;
		Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
		mHandler.sendEmptyMessage(MSG_DIMISS_DIALOG);
	}
	
	/**
	 * If the list view counts no entries, nothing has loaded at all; otherwise a later page came
	 * back empty, so pageNum is taken back and the footer removed.
	 */
	private void onMsgGetContractListNO(Message msg) {
		isExecue=false;		
		try {
			requestAdapter.notifyDataSetChanged();
		} catch (Exception e) {			
		}
		
		if (mRequestListView.getCount()<1) {
			Toast.makeText(getActivity(), "暂时没有申请的合同", Toast.LENGTH_LONG).show();
		} else {
			pageNum--;
			if(mRequestListView.getFooterViewsCount()>0){
				mRequestListView.removeFooterView(footerView);
			}
			
			Toast.makeText(getActivity(), "没有更多申请的合同", Toast.LENGTH_LONG).show();
		}		
		mHandler.sendEmptyMessage(MSG_DIMISS_DIALOG);
	}


	private void onMsgGetContractListSuccess(Message msg) {
		isExecue=false;		
		// Each response becomes a row; the nested driver and supply are read without checks, and
		// placeholder text covers a missing vehicle or merchandise.
		for(DriverContractRequestResponse reponse : tmp){
			DriverRequestContractItem item = new DriverRequestContractItem();
			item.setContractTime(reponse.getCreated());
			DriverVehicle vehicle = reponse.getVehicle();
			if( vehicle != null ){
				Driver d = vehicle.getDriver();
				item.setDriverName(d.getRealName());
			} else {
				item.setDriverName("no driver name");
			}
			
			MerchQuery m = reponse.getMerchandise();
			if(m!=null){
				item.setSupplyName(m.getSupply().getRealName());
				item.setFrom(m.getSourceAddr());
				item.setTo(m.getDestinationAddr());
				item.setMerchName(m.getName());
				
			}else{
				item.setFrom("no where");
				item.setTo("no where");
				item.setMerchName("未命名");
				
			}		
			mRequestList.add(item);
		
			
		}	
		// A short page is the last one: the footer goes, as on the other contract tabs.
		if (tmp.size() <= 9) {
			mRequestListView.removeFooterView(footerView);
		} else if (mRequestListView.getFooterViewsCount() == 0) {
			mRequestListView.addFooterView(footerView);
		}

			requestAdapter.notifyDataSetChanged();
		
		mHandler.sendEmptyMessage(MSG_DIMISS_DIALOG);
	}
	/**
	 * Asks for the next page; because pageNum is not 0, the lists are kept and the new rows are
	 * appended.
	 */
	class FooterClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			pageNum ++;
			loadDriverRequestList();
		}		
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent intent = new Intent(DriverRequestFragment.this.getActivity(), DriverRequestDetailActivity.class);// 激活目标类
			// "Vehicle" and "Merch" are the keys that DriverRequestDetailActivity.parserIntent
			// reads; the position is valid because responseList matches the rows index for index.
			intent.putExtra("Vehicle", responseList.get(position).getVehicle());			
			intent.putExtra("Merch", responseList.get(position).getMerchandise());
			startActivity(intent);
			
		}

	}

}
