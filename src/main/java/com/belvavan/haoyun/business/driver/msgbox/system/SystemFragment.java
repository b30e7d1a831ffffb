/*
 * Lists system notices in a pull-to-refresh ListView, asking for them ten at a time, and opens
 * SystemDetailActivity for a tapped row. Loads start when the page becomes visible, on
 * pull-to-refresh, or when the "load more" footer is tapped, and each one goes through
 * loadNoticeList. The request callback posts its result to WorkHandler on the main looper.
 * WorkHandler dispatches to the onMsg methods, which parse the JSON, grow msgList, show or drop
 * the footer, and show or hide one shared progress dialog. pageNum is shared state: it is reset to
 * 0 for a fresh list, raised by the footer, and lowered again when a page fails or comes back
 * empty.
 */
package com.belvavan.haoyun.business.driver.msgbox.system;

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
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.msgbox.notice.IWareNotice;
import com.belvavan.haoyun.business.driver.msgbox.notice.NoticeResponseItem;
import com.belvavan.haoyun.business.driver.msgbox.notice.WareNoticeImpl;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.fragment.BaseFragment;
import com.belvavan.haoyun.common.view.OnRefreshListener;
import com.belvavan.haoyun.common.view.PullToRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SystemFragment extends BaseFragment implements OnRefreshListener {
	
	private LinearLayout mContentView;
	private static final String TAG = "SystemFragment";
	/**
	 * Message codes WorkHandler switches on; each code maps to exactly one onMsg method.
	 */
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 0x01;
	private static final int MSG_SHOW_PROGRESS_DIALOG = 0x02;
	/**
	 * Notice type sent with every listAllNotice request.
	 */
	private static final int WRAE_OWNER_NOTICE_TYPE = 1;
	private ProgressDialog mProgressDialog;

	private static final int MSG_NOTICE_LIST_NULL = 0x03;
	private static final int MSG_NOTICE_LIST_FAIL = 0x05;
	private static final int MSG_NOTICE_LIST_SUCCESS = 0x06;
	
	private PullToRefreshLayout refreshLayout;
	private ListView mSystemListView;
	/**
	 * Every notice loaded so far, across pages; the adapter shows it, and row taps read it by
	 * position.
	 */
	private List<NoticeResponseItem> msgList = new ArrayList<NoticeResponseItem>();
	private SystemMsgboxAdapter systemAdapter;
	/**
	 * Bound to the main looper so results posted from any thread update views on the UI thread.
	 * Made with the fragment, since a pager may mark it visible, and so load, before onCreate.
	 */
	private WorkHandler mHandler = new WorkHandler(Looper.getMainLooper(), this);
	
	private View footerView;
	/**
	 * Holds the latest page parsed from JSON until it is appended to msgList.
	 */
	private List<NoticeResponseItem> tmp = new ArrayList<NoticeResponseItem>();
	
	/**
	 * Zero-based index of the page last requested; the page size is 10.
	 */
	int pageNum = 0;
	/**
	 * True while a pull-to-refresh load runs; loadNoticeList then skips the progress dialog.
	 */
	private boolean isRefresh = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		prepareContentView(inflater);
		
		return mContentView;
	}

	private void prepareContentView(LayoutInflater inflater) {
		
		mContentView = (LinearLayout) inflater.inflate(R.layout.driver_msg_box_content_list, null);
		refreshLayout = (PullToRefreshLayout)mContentView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		
		mSystemListView = (ListView) mContentView.findViewById(R.id.mNewsListView);
		
		mSystemListView.setOnItemClickListener(new ItemClickListener());
		

		footerView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
		footerView.setOnClickListener(new FooterClick());
		// The footer is added before any adapter exists; onMsgGetNoticeListSuccess later removes
		// it or adds it back, depending on page size.
		mSystemListView.addFooterView(footerView);
		
	}
	
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		 new AsyncTask<Void, Void, Void>() {  
             
			@Override
			protected Void doInBackground(Void... params) {
				// A refresh always starts from the first page, so a successful result replaces
				// msgList instead of extending it.
				pageNum=0;
        		loadNoticeList();
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// onPostExecute runs on the UI thread once loadNoticeList has returned, ending the
				// refresh indicator and clearing isRefresh.
				refreshLayout.refreshFinish(0);
				isRefresh=false;
			}
		}.execute();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Each time the page becomes visible, the list reloads from page 0.
			pageNum = 0;
			loadNoticeList();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void loadNoticeList(){
		if(!isRefresh){
			// The dialog is requested through the handler, not shown directly, because during a
			// refresh this runs on the AsyncTask's worker thread.
			mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
		}
		
		IWareNotice mNoticeImpl = new WareNoticeImpl();
		// Asks for page pageNum with a page size of 10; the success handler's check of 9 or fewer
		// items relies on this size.
		mNoticeImpl.listAllNotice(WRAE_OWNER_NOTICE_TYPE,pageNum,10,
		new IBusinessCallback(){

			@Override
			public void onSuccess(String result) {
				Log.d(TAG,"result="+result);
				// Only a non-empty body goes on to parsing; a null or empty body is handled as a
				// failure, not as an empty list.
				if(result != null&&result.length()!=0){

					
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_NOTICE_LIST_SUCCESS;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}else{
					mHandler.sendEmptyMessage(MSG_NOTICE_LIST_FAIL);
				}
			}

			@Override
			public void onFail(int errorCode,String errorDetail) {
				// The fail handler also posts a dismiss, so the dialog gets two dismiss messages;
				// the second does nothing.
				dismissProgressDialog();
				Log.d(TAG,"errocode= "+errorCode);
				mHandler.sendEmptyMessage(MSG_NOTICE_LIST_FAIL);
			}});
	}
	
	private void showProgressDialog(){
		mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
	}
	
	protected void dismissProgressDialog(){
		mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
	}
	
	public void onMsgDissmissProgressDialog(Message msg){
		// Dismiss messages do nothing when no dialog exists yet or it is already hidden.
		if(mProgressDialog != null&&mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	public void onMsgShowProgressDialog(Message msg){
		// One dialog is created on first use and reused; ProgressDialog.show already displays it,
		// so the show call below matters only when it is reused.
		if(mProgressDialog==null){
			mProgressDialog = ProgressDialog.show(getActivity(), "请稍等", "正在努力加载");
		}
		mProgressDialog.show();
	}

	public void onMsgGetNoticeListSuccess(Message msg){

		Gson gson = new Gson();
		// Page 0 means a fresh list, so earlier pages are dropped before this page is appended.
		if(pageNum==0){
			msgList.clear();
		}
		tmp.clear();
		// fromJson returns a new list, so tmp now refers to it; the body must be a JSON array of
		// NoticeResponseItem objects.
		tmp = gson.fromJson(msg.obj.toString(),  
				new TypeToken<List<NoticeResponseItem>>() {}.getType());
		Log.d(TAG,"msgList="+msgList);
		if(tmp!= null&&tmp.size()!=0){
			msgList.addAll(tmp);
			// A page shorter than the requested 10 is taken as the last one. For example, 7 items
			// remove the footer, while 10 items keep it or restore it.
			if(tmp.size()<=9){
				if(mSystemListView.getFooterViewsCount()>0){
					mSystemListView.removeFooterView(footerView);
				}
			}else{
				if(mSystemListView.getFooterViewsCount()==0){
					mSystemListView.addFooterView(footerView);
				}
			}
			
			// A new adapter wraps the whole msgList on every success, not just the new page.
			systemAdapter = new SystemMsgboxAdapter(msgList);
			
			mSystemListView.setAdapter(systemAdapter);
			mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
		}else{
			// An empty array, or a body that parses to null, is sent to the null handler.
			mHandler.sendEmptyMessage(MSG_NOTICE_LIST_NULL);
		}
	}
	
	public void onMsgGetNoticeListFail(Message msg){
		
		String errMsg = "网络异常，加载失败";
		mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
		// Undoes the footer's increment, so the next footer tap asks for the same page again. For
		// example, pageNum goes 0 to 1, page 1 fails, it returns to 0, and the next tap requests 1
		// again.
		pageNum--;
		Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
	}

	private void onMsgGetNoticeListNull(Message msg){
		mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
		// With no rows at all, it reports that there are no messages; otherwise the end of the
		// list has been reached.
		if(mSystemListView.getCount()<1){
			String errMsg = "暂时没有系统消息呦";
			Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
		}else{
			if(mSystemListView.getFooterViewsCount()>0){
				mSystemListView.removeFooterView(footerView);
			}
			systemAdapter.notifyDataSetChanged();
			String errMsg = "没有更多系统消息";
			Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
			// Same rollback as in the fail handler, so a later tap asks for this page again.
			pageNum--;
		}
	}
	
	class FooterClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Since pageNum is no longer 0, a successful result is appended to msgList rather than
			// replacing it.
			pageNum++;
			loadNoticeList();
		}

	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),SystemDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Title", msgList.get(position).getTitle());
			bundle.putString("Content",msgList.get(position).getContent());
			// Label shown above the title in SystemDetailActivity.
			bundle.putString("mFrom", "系统");
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
	
	
	/**
	 * Holds the fragment only weakly, so queued messages do not keep it alive; messages that
	 * arrive after it is collected are dropped.
	 */
	static class WorkHandler extends Handler{
		private WeakReference<SystemFragment> outter;
		
		public WorkHandler(Looper looper, SystemFragment act){
			super(looper);
			outter = new WeakReference<SystemFragment>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			SystemFragment systemFrag = outter.get();
			if(systemFrag!=null){
				switch(msg.what){
				case MSG_DISMISS_PROGRESS_DIALOG:
					systemFrag.onMsgDissmissProgressDialog(msg);
					break;
				case MSG_SHOW_PROGRESS_DIALOG:
					systemFrag.onMsgShowProgressDialog(msg);
					break;
				case MSG_NOTICE_LIST_NULL:
					systemFrag.onMsgGetNoticeListNull(msg);
					break;
					
				case MSG_NOTICE_LIST_FAIL:
					systemFrag.onMsgGetNoticeListFail(msg);
					break;
				
				case MSG_NOTICE_LIST_SUCCESS:
					systemFrag.onMsgGetNoticeListSuccess(msg);
					break;
					
				default:
					break;
				}
			}

		}
		
	}
	
}
