/*
 * Base fragment for a pull-to-refresh list of contracts; subclasses choose which contract statuses
 * to request and how to label each row's status. loadNoPayList asks ContractListImpl for one page
 * of ten, and the callback only posts messages to WorkHandler on the main looper. On that thread
 * the fragment parses the JSON into DriverContractResponse objects, turns each into a
 * ContractStateItem for StateAdapter, and adds or removes a load-more footer. pageNum is shared by
 * the refresh listener, the footer click and the result handlers: refresh resets it to 0, a footer
 * click advances it, and a failure or an empty page rolls it back.
 */
package com.belvavan.haoyun.business.driver.contract.manage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.belvavan.haoyun.business.driver.contract.impl.ContractListImpl;
import com.belvavan.haoyun.business.driver.contract.manage.status.adapter.ContractStateItem;
import com.belvavan.haoyun.business.driver.contract.manage.status.adapter.StateAdapter;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.Driver;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverSupply;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.business.driver.http.response.bean.contract.DriverContractResponse;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.fragment.BaseFragment;
import com.belvavan.haoyun.common.view.OnRefreshListener;
import com.belvavan.haoyun.common.view.PullToRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ContractBaseStateFragment extends BaseFragment implements AdapterView.OnItemClickListener {
   
    /**
     * Static, so it is shared by every instance of every subclass; while it is true, loadNoPayList
     * does not show the progress dialog.
     */
    public static boolean isRefresh = false;
     //是否在执行加载操作
     public static boolean isExecue = false;
     
     /**
      * Created on the first MSG_SHOW_DIALOG and reused after that.
      */
     protected ProgressDialog pDialog;
     
     private static final int MSG_SHOW_DIALOG = 0x01;
     
     /**
      * Sent at the end of the failure, no-content and successful-page paths to close the progress
      * dialog.
      */
     private static final int MSG_DISMISS_DIALOG = 0x02;
     
     private static final int MSG_GET_NO_PAY_LIST_FAIL = 0x03;
     
     private static final int MSG_GET_NO_PAY_LIST_SUCCESS = 0x04;
     
     private static final int MSG_GET_CONTRACT_LIST_NO_CONTENT = 0x05;
     
     protected static final String TAG = "NoPayFragment";
     
     //所有的控件
     protected ListView mNoPayListView;
     private LinearLayout mContentView;
     private PullToRefreshLayout refreshLayout;
     private View footerView;
     
     protected WorkHandler mHandler;
     
     protected StateAdapter mNoPayAdapter;
     
     /**
      * The list handed to mNoPayAdapter; rows are changed here and the change is then announced
      * with notifyDataSetChanged.
      */
     protected List<ContractStateItem> contractStateList = new ArrayList<>();
     
     /**
      * Parsed responses, appended in the same order as the rows in contractStateList.
      */
     protected List<DriverContractResponse> contractRespList = new ArrayList<>();
     
     private List<DriverContractResponse> tmp = new ArrayList<>();
     /**
      * Page index of the latest request; 0 is the first page.
      */
     private int pageNum = 0;
     
     @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler runs on the main looper, so result handling and view updates happen on the
		// UI thread whatever thread the callback fires on.
		mHandler = new WorkHandler(Looper.getMainLooper(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		prepareContentView();
		return mContentView;
	}

	/**
	 * Requests the given page for the driver stored in DriverSettings, using the statuses from
	 * loadStatusArray; the reply arrives through mHandler messages.
	 */
	public void loadNoPayList(int page) {
		pageNum = page;
		//如果加载不是刷新，那么，显示加载框；如果是刷新，那么不显示
        if(!isRefresh) {
        	mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }
        ContractListImpl contratListImpl = new ContractListImpl();
        String mDriverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
        int[] status = loadStatusArray();
        // The page size of 10 pairs with the footer rule in onMsgNoPayListSuccess, which keeps
        // load-more only when a page returns 10 or more items.
        contratListImpl.listAllContract(mDriverId, status, 
        		page, 10, new IBusinessCallback() {
			
			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "onSuccess | result : " + result);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_GET_NO_PAY_LIST_SUCCESS;
                msg.obj = result;
                mHandler.sendMessage(msg);
			}
			
			@Override
			public void onFail(int errorCode, String errorDetail) {
				Log.d(TAG, "onFail | errorCode : " + errorCode);
                mHandler.sendEmptyMessage(MSG_GET_NO_PAY_LIST_FAIL);
			}
		});
		
	}

	/**
	 * Inflates the list layout, wires pull-to-refresh and row clicks, and prepares a load-more
	 * footer that is not attached until a full page arrives.
	 */
	private void prepareContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ware_contract_list, null);
		refreshLayout = (PullToRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        
        mNoPayListView = (ListView) mContentView.findViewById(R.id.ware_contract_listView);
        
        footerView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);

        footerView.setOnClickListener(new FooterClick());

        mNoPayAdapter = new StateAdapter(contractStateList);
        
        mNoPayListView.setAdapter(mNoPayAdapter);
        mNoPayListView.setOnItemClickListener(this);
	}
	
	 //完成加载
    private void onMsgDismissDialog(Message msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Parses the reply into one page of contracts, clears both lists first when pageNum is 0,
     * appends one row per contract and updates the footer.
     */
    private void onMsgNoPayListSuccess(Message msg) {
        isExecue = false;
        //使空的时候不执行下面的操作
        if (TextUtils.isEmpty(msg.obj.toString())) {
            // An empty body is handled as a failure, which also rolls pageNum back.
            mHandler.sendEmptyMessage(MSG_GET_NO_PAY_LIST_FAIL);
        } else {
            tmp.clear();
            Gson gson = new Gson();
            tmp = gson.fromJson(msg.obj.toString(), new TypeToken<List<DriverContractResponse>>() {
            }.getType());

            // Clearing happens before the empty check, so a refresh that returns no contracts
            // leaves the list empty.
            if (pageNum == 0) {
                contractStateList.clear();
                contractRespList.clear();
            }

            // A page with no items goes to the no-content handler, which tells an empty list apart
            // from the end of paging.
            if (tmp == null || tmp.size() == 0) {
            	mHandler.sendEmptyMessage(MSG_GET_CONTRACT_LIST_NO_CONTENT);
            	return;
            } 
            contractRespList.addAll(tmp);
            for (int i = 0; i < tmp.size(); i ++) {
            	DriverContractResponse tmpDriverContractResponse = tmp.get(i);
            	
                ContractStateItem item = new ContractStateItem();
                item.setContractTime(tmpDriverContractResponse.getCreated());
                
                DriverVehicle tmpVehicle = tmpDriverContractResponse.getVehicle();
                // A missing vehicle or driver gives a placeholder driver name.
                if(tmpVehicle != null) {
                	Driver tmpDriver = tmpVehicle.getDriver();
                	if (tmpDriver != null) {
                		item.setDriverName(tmpDriver.getRealName());
                	} else {
                		item.setDriverName("未命名");
                	}
                } else {
                	item.setDriverName("未命名");
                }
                
                MerchQuery tmpMerchQuery = tmpDriverContractResponse.getMerchandise();
                
                // With no merchandise, only the merchandise name gets the placeholder, and the
                // supply name stays unset.
                if(tmpMerchQuery != null) {
                	item.setMerchName(tmpMerchQuery.getName());
                	DriverSupply tmpSupplys = tmpMerchQuery.getSupply();
                	if(tmpSupplys != null) {
                		item.setSupplyName(tmpSupplys.getRealName());
                	} else {
                		item.setSupplyName("未命名");
                	}
                } else {
                	item.setMerchName("未命名");
                }

                String status = tmpDriverContractResponse.getStatus();
                // The status text must be an integer string; Integer.parseInt throws
                // NumberFormatException for null or non-numeric text. The number is handed to the
                // subclass to label the row.
                setStatus(item, Integer.parseInt(status));
                contractStateList.add(item);
            }

            //如果返回的list小于之前设定的每次刷新的个数，则移除FooterView（加载更多）
            if (tmp.size() <= 9) {
                // For example, a page of 7 items removes the footer, and a page of 10 adds it if
                // it is not already there.
                if (mNoPayListView.getFooterViewsCount() > 0) {
                    mNoPayListView.removeFooterView(footerView);
                }
            } else if (mNoPayListView.getFooterViewsCount() == 0){
                mNoPayListView.addFooterView(footerView);
            }
            mNoPayAdapter.notifyDataSetChanged();
            
            mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        }
    }
    
    /**
     * Handles both network failures and empty bodies: it removes the footer, shows a toast and
     * dismisses the dialog.
     */
    private void onMsgNoPayListFail(Message msg) {
        isExecue = false;
        //失败的话相当于没有执行加载更多的加一操作
        if (pageNum > 0) {
            // For example, pageNum 3 goes back to 2, so the next footer click asks for page 3
            // again; 0 stays 0.
            pageNum--;
        }
        if (mNoPayListView.getFooterViewsCount() > 0) {
            mNoPayListView.removeFooterView(footerView);
        }
        mNoPayAdapter.notifyDataSetChanged();

        Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
        mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
    }
    
    /**
     * Runs when a reply parses to no items. If the list view has no rows, it reports that no
     * contract matches; otherwise it treats the reply as the end of paging, rolls pageNum back and
     * drops the footer.
     */
    private void onMsgGetContractListNO(Message msg) {
    	
        isExecue = false;
        // Any exception thrown while refreshing the adapter is swallowed, so the toast and the
        // dismiss still run.
        try {
            mNoPayAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        if (mNoPayListView.getCount() < 1) {
        	Toast.makeText(getActivity(), "无满足条件的合同", Toast.LENGTH_LONG).show();
        } else {
        	 //失败的话相当于没有执行加载更多的加一操作
            if (pageNum > 0) {
                pageNum--;
            }
            if (mNoPayListView.getFooterViewsCount() > 0) {
                mNoPayListView.removeFooterView(footerView);
            }
            Toast.makeText(getActivity(), "没有更多的合同", Toast.LENGTH_LONG).show();
        }
        mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
    }
    
    private void onMsgShowDialog(Message msg) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("正在查询");
            pDialog.setMessage("正在查询，请等待");
        }
        pDialog.show();
    }
    
    /**
     * 返回合同状态状态组
     * @return
     */
    protected abstract int[] loadStatusArray();
    
    /**
     * 不同的Fragment设置不同的状态
     * @param item
     * @param stateIdx
     */
    protected abstract void setStatus(ContractStateItem item, int stateIdx);
    
    /**
     * Dispatches message codes to the fragment's handlers. It holds the fragment through a
     * WeakReference, so pending messages don't keep it alive; once the fragment is collected,
     * messages are dropped.
     */
    static class WorkHandler extends Handler {
        
        private WeakReference<ContractBaseStateFragment> outter = null;

        public WorkHandler(Looper looper, ContractBaseStateFragment frag) {
            super(looper);
            this.outter = new WeakReference<ContractBaseStateFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            ContractBaseStateFragment frag = outter.get();
            if (frag != null) {
                switch (msg.what) {
                    case MSG_SHOW_DIALOG:
                        frag.onMsgShowDialog(msg);
                        break;
                    case MSG_DISMISS_DIALOG:
                        frag.onMsgDismissDialog(msg);
                        break;
                    case MSG_GET_NO_PAY_LIST_FAIL:
                        frag.onMsgNoPayListFail(msg);
                        break;
                    case MSG_GET_NO_PAY_LIST_SUCCESS:
                        frag.onMsgNoPayListSuccess(msg);
                        break;
                    case MSG_GET_CONTRACT_LIST_NO_CONTENT:
                    	frag.onMsgGetContractListNO(msg);
                    	break;
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * Pull-to-refresh: marks the load as a refresh so no dialog appears, reloads from page 0, then
     * calls refreshFinish(0) and clears isRefresh.
     */
    class RefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh() {
            isRefresh = true;
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    // doInBackground only starts the request, so onPostExecute runs once
                    // loadNoPayList returns, which can be before the reply arrives.
                    pageNum = 0;
                    loadNoPayList(pageNum);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    refreshLayout.refreshFinish(0);
                    isRefresh = false;
                }
            }.execute();

        }
    }
    
    /**
     * Load-more: advances pageNum and requests that page; the failure and no-content handlers undo
     * the increment.
     */
    class FooterClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            pageNum++;
            loadNoPayList(pageNum);
        }
    }

}
