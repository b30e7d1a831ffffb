/*
 * Shows a paged, pull-to-refresh list of today's supply orders for a driver and opens the detail
 * screen for a tapped order. updateList asks DriverSupplyListImpl for one page. The callback turns
 * the result into a Message for WorkHandler, which runs the matching handler on the main looper.
 * The shared pageNum counter goes up on each "load more" footer click, resets on refresh, and
 * steps back when a page fails or comes back empty. Both the progress dialog show and dismiss also
 * go through the handler, so they can be requested from any thread.
 */
package com.belvavan.haoyun.business.driver.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.business.driver.home.FillUpInfoDialog;
import com.belvavan.haoyun.business.driver.home.supply.HomeSupplyAdapter;
import com.belvavan.haoyun.business.driver.home.supply.impl.DriverSupplyListImpl;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.business.driver.supply.detail.SupplyDetailActivity;
import com.belvavan.haoyun.business.driver.vehicle.DriverNewDialog;
import com.belvavan.haoyun.business.driver.vehicle.DriverVehicleCheckHelper;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;
import com.belvavan.haoyun.common.view.OnRefreshListener;
import com.belvavan.haoyun.common.view.PullToRefreshLayout;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页 货源查询页面
 */
public class SupplyQueryView extends RelativeLayout implements AdapterView.OnItemClickListener{

	private DriverSupplyListImpl mDriverSupplyList;
	private ListView mSupplyList;
	private HomeSupplyAdapter adapater;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	public boolean mSearch = false;
	public String sourceAddr = "";
	public String destinAddr = "";
	/**
	 * mContentList and merchList receive the same pages: merchList backs the adapter and
	 * mContentList is indexed by click position. Both are cleared only when page 0 succeeds.
	 */
	private List<MerchQuery> mContentList = new ArrayList<MerchQuery>();
	private List<MerchQuery> merchList = new ArrayList<MerchQuery>();
	private boolean isRefresh = false;
	private TextView tvInfo;
	private View footerView;
	/**
	 * Zero-based page index sent with each request; the page size is pageCount, 10.
	 */
	public int pageNum = 0;
	private int pageCount = 10;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Created only when the network check passes, so updateList and the dialog helpers need
	 * initView to have reached that branch.
	 */
	private WorkHandler mHandler;
	
	//加载货源列表返回消息
	private static final int MSG_CALL_BACK_SUCCESS = 0x01;
	/**
	 * Codes dispatched by WorkHandler: success carries the raw JSON in obj, and failure carries
	 * the error code in arg1.
	 */
	private static final int MSG_CALL_BACK_FAIL = 0x02;
	private static final int MSG_CALL_BACK_NULL = 0x03;
	//关闭对话框
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 0x04;
	private static final int MSG_SHOW_PROGRESS_DIALOG = 0x05;
	
	//静态常量
	private final static String STATUS = "1";
	
	public SupplyQueryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		initView();
	}
	
	
	public SupplyQueryView(Context context){
		this(context, null);
		mContext = context;
	}
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.driver_home_supply, this);
		mSupplyList = (ListView) findViewById(R.id.driver_home_supply_list);
		boolean network = NetWorkCheckUtils.isNetworkAvailable(mContext);
		if(!network){
			Toast.makeText(mContext, "连接失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}else{
			// The "load more" footer is inflated once and then added or removed by
			// onMsgCallbackSuccess and onMsgCallbackNull, depending on page size.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.load_more,	null);
			footerView.setOnClickListener(new FooterViewClick());
			//添加下拉
			refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
			refreshLayout.setOnRefreshListener(new RefreshListener());
			// Bound to the main looper, so callbacks that arrive on other threads are handled on
			// the UI thread.
			mHandler = new WorkHandler(mContext.getMainLooper(), this);
			mDriverSupplyList = new DriverSupplyListImpl();
			// The first load asks for page 0 with no addresses and a load range of "1" to "1000".
			updateList("", "", "1", "1000", pageNum, pageCount);
			mSupplyList.setOnItemClickListener(this);
		}
		
	}
	
	
	/**
	 * 更新列表
	 * @param source 起始地址
	 * @param dest 目的地址
	 * @param minLoad 最小载重
	 * @param maxLoad 最大载重
	 * @param pageNum  当前页码
	 * @param pageCount 每页数目
	 */
	public void updateList(String source,String dest,String minLoad,String maxLoad,int pageNum,int pageCount){
		// Requests the dialog through the handler, so this method can also run off the UI thread,
		// as it does from the refresh task.
		showProgressDialog();
		Date now = new Date();
		// Only orders for today's date, formatted yyyy-MM-dd, and status "1" are requested.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String curDate = dateFormat.format(now);
		// Both callbacks only post a message, so the list is touched only inside WorkHandler.
		mDriverSupplyList.getSupplyList(source, dest, STATUS, curDate, minLoad, maxLoad,pageNum, pageCount,new IBusinessCallback() {
			
		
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
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Incomplete driver info shows a fill-up dialog, and a driver without a vehicle gets the
		// new-vehicle dialog; only when both checks pass does the detail screen open.
		if(!checkUpdateSupplyInfo()){
			FillUpInfoDialog dialog = new FillUpInfoDialog(mContext);
			dialog.show();
		}else{
			String driverId = DriverSettings.OAUTH.getString("DriverSettings.DRIVER_ID");
			if (DriverVehicleCheckHelper.hasVehicle(driverId) == null) {
				DriverNewDialog dialog = new DriverNewDialog(mContext);
				dialog.show();
			} else {
				Context context = parent.getContext();
				Intent intent = new Intent(context, SupplyDetailActivity.class);
				// position indexes mContentList, which holds the same rows in the same order as
				// the adapter's merchList.
				MerchQuery item = mContentList.get(position);
				intent.putExtra("merchId", item.getId());//货单id
				intent.putExtra("count", item.getCount());//货物数量
				intent.putExtra("shape", item.getShape());//包装
				intent.putExtra("name", item.getName());//货物名称
				intent.putExtra("weight", item.getWeight());//货物重量
				intent.putExtra("volume", item.getVolume());//货物体积
				intent.putExtra("from", item.getSourceAddr());//起始地
				intent.putExtra("to", item.getDestinationAddr());//目的地
				intent.putExtra("price", item.getPrice());//价格
				
				intent.putExtra("wareId", item.getSupply().getId());//货主ID
				intent.putExtra("wareName", item.getSupply().getRealName());//货主名称
				intent.putExtra("loadingDate", item.getLoadingDate());//装货日期
				intent.putExtra("getDate", item.getgetDate());//获取信息日期
				intent.putExtra("mobilePhone", item.getSupply().getMobilePhone());//货主手机号码
				intent.putExtra("comment", item.getComment());//备注
				intent.putExtra("physicalStat", item.getPhysicalStat());//物理状态
				
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * 加载更多事件监听
	 *
	 */
	class FooterViewClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Moves to the next page before requesting it, and repeats the address search when
			// mSearch is set.
			pageNum++;
			if (mSearch) {
				updateList(sourceAddr, destinAddr, "1", "1000", pageNum, pageCount);
			} else {
				updateList("", "", "1", "1000", pageNum, pageCount);
			}
			
		}
	}
	
	
	static class WorkHandler extends Handler{

		/**
		 * The weak reference keeps queued messages from holding the view; once it is collected,
		 * later messages are ignored.
		 */
		private WeakReference<SupplyQueryView> mOutter;
		
		public WorkHandler(Looper looper,SupplyQueryView bActivity){
			super(looper);
			mOutter = new WeakReference<SupplyQueryView>(bActivity);
		}
		
		@Override
		public void handleMessage(Message msg) {

			SupplyQueryView activity = mOutter.get();
			if(activity != null){
				switch(msg.what){
					case MSG_CALL_BACK_SUCCESS:
						activity.onMsgCallbackSuccess(msg);
						return;
					case MSG_CALL_BACK_FAIL:
						activity.onMsgCallbackFail(msg);
						return;
					case MSG_CALL_BACK_NULL:
						activity.onMsgCallbackNull(msg);
						return;
					case MSG_DISMISS_PROGRESS_DIALOG:
						activity.onMsgDismissProgressDialog(msg);
						return;
					case MSG_SHOW_PROGRESS_DIALOG:
						activity.onMsgShowProgressDialog(msg);
					default:
						return;
				}
			}
		}
		
	}
	
	/**
	 * 网络异常处理
	 * @param msg
	 */
	private void onMsgCallbackFail(Message msg){
		dismissProgressDialog();
		// Undoes the footer's page increment so that the same page is requested again. For
		// example, a failed request for page 2 sets pageNum back to 1, and the next click asks for
		// 2 again.
		if(pageNum > 0){
			pageNum --;
		}
		Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();		
	}
	
	/**
	 * 成功后数据处理
	 * @param msg
	 */
	private void onMsgCallbackSuccess(Message msg){
		try {
			// An empty response is handled like a failed request: the FAIL message dismisses the
			// dialog and steps the page back.
			if (TextUtils.isEmpty(msg.obj.toString())) {
				mHandler.sendEmptyMessage(MSG_CALL_BACK_FAIL);
				return;
			}
			// A successful page 0, from the first load or a refresh, replaces the lists instead of
			// appending to them.
			if (pageNum == 0) {
				mContentList.clear();
				merchList.clear();
			}

			List<MerchQuery> tmp = new ArrayList<MerchQuery>();
			Gson gson = new Gson();
			tmp = gson.fromJson(msg.obj.toString(),
					new TypeToken<List<MerchQuery>>() {
					}.getType());
			if (tmp == null || tmp.size() == 0) {
				mHandler.sendEmptyMessage(MSG_CALL_BACK_NULL);
				return;
			} else {
				// index is the row count before this page is added. For example, 10 existing rows
				// give index 10, and the selection then moves to position 9, the last row of the
				// previous page.
				int index = merchList.size();
				merchList.addAll(tmp);
				mContentList.addAll(tmp);
				// A page of 9 or fewer items is taken as the last page, so the footer is removed;
				// a full page of 10 adds it. For example, 10 items and then 4 items show the
				// footer and then hide it.
				if (tmp.size() <= 9) {
					if (mSupplyList.getFooterViewsCount() > 0) {
						mSupplyList.removeFooterView(footerView);
					}
				} else if (mSupplyList.getFooterViewsCount() == 0) {
					mSupplyList.addFooterView(footerView);
				}
				adapater = new HomeSupplyAdapter(merchList);
				mSupplyList.setAdapter(adapater);
				//列表滑动到原来页首选项
				mSupplyList.setSelection(index -1);
			}
		} catch (Exception e) {
		}	
		// Runs after a caught exception too, but not on the early returns; those messages'
		// handlers close the dialog themselves.
		dismissProgressDialog();
	}
	
	/**
	 *加载数据为空的处理 
	 * @param msg
	 */
	private void onMsgCallbackNull(Message msg){
		
		if (adapater != null) {
			adapater.notifyDataSetChanged();
		}
		// An empty first load outside a search only shows "no data" and keeps pageNum unchanged.
		if (mSupplyList.getCount() < 1 && mSearch == false) {
			Toast.makeText(mContext, "暂时没有数据", Toast.LENGTH_SHORT).show();
		} else {
			// Otherwise the page increment is undone and the footer removed. For example, an empty
			// page 1 sets pageNum to 0 and, outside a search, shows "no more data".
			if (pageNum > 0) {
				pageNum--;
			}
			if (mSupplyList.getFooterViewsCount() > 0) {
				mSupplyList.removeFooterView(footerView);
			}
			if (mSearch && pageNum == 0) {
				Toast.makeText(mContext, "查询无结果", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
		}
		dismissProgressDialog();
	}
	
	/**
	 * 判断司机是否已完善了信息
	 * @return
	 */
	public boolean checkUpdateSupplyInfo(){
		
		return DriverInstance.hasCompleteInfo();
	}
	
	/**
	 * 下拉刷新线程
	 *
	 */
	class RefreshListener implements OnRefreshListener {
		@Override
		public void onRefresh() {
			isRefresh = true;
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// Resets to page 0 on the background thread; updateList itself only posts a
					// message and starts the request.
					pageNum = 0;
					updateList("", "", "1", "1000", 0, pageCount);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Runs on the UI thread once updateList returns. It ends the pull animation
					// and clears mSearch, so later footer pages use the unfiltered query.
					refreshLayout.refreshFinish(0);
					mSearch = false;
				}
			}.execute();
		}
	}
	
	
	private void showProgressDialog(){
		mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
	}
	
	/**
	 * 关闭弹出窗口
	 */
	private void dismissProgressDialog(){
		mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
	}
	
	/**
	 * 显示对话框
	 * @param msg
	 */
	private void onMsgShowProgressDialog(Message msg){
		// The dialog is created on first use and reused afterwards; any exception while creating
		// or showing it is swallowed.
		if(mProgressDialog == null){
			try {
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setTitle("请稍等");
				mProgressDialog.setMessage("请稍等");
				mProgressDialog.show();
			} catch (Exception e) {
			}
		} else {
			mProgressDialog.show();
		}
	}
	
	/**
	 * 关闭对话框
	 * @param msg
	 */
	private void onMsgDismissProgressDialog(Message msg){
		// Dismisses only a dialog that exists and is showing, so repeated or early dismiss
		// messages do nothing.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}

}
