/*
 * Shows a paged list of notices of type 2, and opens a tapped one in SystemDetailActivity. A load
 * starts at page 0 when the fragment becomes visible or on pull-to-refresh. A click on the
 * load-more footer loads the next page. Each load asks WareNoticeImpl for 10 items. Network
 * callbacks only post messages to WorkHandler, whose main-looper handlers parse the JSON with
 * Gson, append to msgList, toggle the footer and show or dismiss the shared progress dialog.
 * pageNum is the shared cursor, stepped back after a failed page, or after an empty page when
 * items are already shown.
 */
package com.belvavan.haoyun.business.driver.msgbox.news;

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
import com.belvavan.haoyun.business.driver.msgbox.MsgboxAdapter;
import com.belvavan.haoyun.business.driver.msgbox.notice.IWareNotice;
import com.belvavan.haoyun.business.driver.msgbox.notice.NoticeResponseItem;
import com.belvavan.haoyun.business.driver.msgbox.notice.WareNoticeImpl;
import com.belvavan.haoyun.business.driver.msgbox.system.SystemDetailActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.fragment.BaseFragment;
import com.belvavan.haoyun.common.view.OnRefreshListener;
import com.belvavan.haoyun.common.view.PullToRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements OnRefreshListener {
	private static final String TAG = "NewsFragment";
	/**
	 * Notice type sent to listAllNotice; WareNoticeImpl fails at once for types outside 0 to 2.
	 */
	private static final int WRAE_OWNER_NOTICE_TYPE = 2;
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 1;
	private static final int MSG_SHOW_PROGRESS_DIALOG = MSG_DISMISS_PROGRESS_DIALOG +1;
	private static final int MSG_NOTICE_LSIT_NULL = MSG_SHOW_PROGRESS_DIALOG +1;
	/**
	 * WorkHandler switches on all five message codes, so they must stay distinct.
	 */
	private static final int MSG_NOTICE_LIST_FAIL = 5;
	private static final int MSG_NOTICE_LIST_SUCCESS = 6;
	
	private LinearLayout mContentView;
	private ListView mNewsListView;
	private View footerView;
	private PullToRefreshLayout refreshLayout;
	private ProgressDialog mProgressDialog;
	/**
	 * Bound to the main looper so background tasks and network callbacks can post UI work here.
	 * Made with the fragment, since a pager may mark it visible, and so load, before onCreate.
	 */
	private WorkHandler mHandler = new WorkHandler(Looper.getMainLooper(),this);
	/**
	 * Items of every page loaded so far; cleared only when a page-0 result arrives, and indexed by
	 * list position on item clicks.
	 */
	private List<NoticeResponseItem> msgList = new ArrayList<NoticeResponseItem>();
	private List<NoticeResponseItem> tmp = new ArrayList<NoticeResponseItem>();
	private MsgboxAdapter msgAdapter;
	/**
	 * Page index sent to the server: reset to 0 on visibility and refresh, raised by the footer,
	 * lowered on failure or an empty page.
	 */
	int pageNum = 0;
	/**
	 * True while a pull-to-refresh runs; it keeps the progress dialog hidden and item taps
	 * ignored.
	 */
	private boolean isRefresh = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		prepareContentView(inflater);
		return mContentView;
	}
	private void prepareContentView(LayoutInflater inflater) {
		mContentView= (LinearLayout) inflater.inflate(
				R.layout.driver_msg_box_content_list, null);
		refreshLayout = (PullToRefreshLayout) mContentView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		mNewsListView = (ListView) mContentView.findViewById(R.id.mNewsListView);
		mNewsListView.setOnItemClickListener(new ItemClickListener());
		// Inflated here but attached to the list only once a page comes back full.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.load_more,null);
		footerView.setOnClickListener(new FooterClick());
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
            	pageNum = 0;
            	loadNoticeList();
            	
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                refreshLayout.refreshFinish(0);
                isRefresh = false;
            }
        }.execute();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			pageNum = 0;
			loadNoticeList();
		}
	}
	
	private void loadNoticeList() {
		if (!isRefresh) {
			showProgressDialog();
		}
        IWareNotice mNoticeImpl = new WareNoticeImpl();
        // Page size 10 is what onMsgGetNoticeListSuccess assumes when it treats 9 or fewer items
        // as the last page.
        mNoticeImpl.listAllNotice(WRAE_OWNER_NOTICE_TYPE, pageNum, 10, new IBusinessCallback() {

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				Log.d(TAG, "result=" + result);
				// An empty body is handled like a network failure, so the page number is stepped
				// back too.
				if (result == null || result.length() == 0) {
					mHandler.sendEmptyMessage(MSG_NOTICE_LIST_FAIL);
					return;
				} 
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_NOTICE_LIST_SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFail(int errorCode, String errorDetail) {
				dismissProgressDialog();
				Log.d(TAG, "errocode= " + errorCode);
				mHandler.sendEmptyMessage(MSG_NOTICE_LIST_FAIL);
				
			}
        	
        });
	}

	private void showProgressDialog() {
		mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
	}
	protected void dismissProgressDialog() {
		mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
	}

	public void onMsgDissmissProgressDialog(Message msg) {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			return;
		}
		mProgressDialog.dismiss();

	}

	public void onMsgShowProgressDialog(Message msg) {
		if (mProgressDialog == null)
			mProgressDialog = ProgressDialog.show(getActivity(), "请稍等", "正在努力加载");
		mProgressDialog.show();
	}
	@SuppressWarnings("serial")
	public void onMsgGetNoticeListSuccess(Message msg) {
		// Page 0 is a fresh load, so earlier pages are dropped before the new one is appended.
		if (pageNum == 0) {
			msgList.clear();
		}
		tmp.clear();
		Gson gson = new Gson();
		tmp = gson.fromJson(msg.obj.toString(),
				new TypeToken<List<NoticeResponseItem>>() {
				}.getType());
		Log.d(TAG, "msgList=" + msgList);
		// An empty page goes to onMsgGetNoticeListNull; for page 0, msgList is already cleared at
		// this point.
		if (tmp == null || tmp.size() == 0) {
			mHandler.sendEmptyMessage(MSG_NOTICE_LSIT_NULL);
			return;
		}
		msgList.addAll(tmp);
		// A short page means the end: 7 items removes the footer, while a full page of 10 adds it
		// so the next page can be requested.
		if (tmp.size() <= 9) {
			if (mNewsListView.getFooterViewsCount() > 0)
				mNewsListView.removeFooterView(footerView);
		} else {
			if (mNewsListView.getFooterViewsCount() == 0)
				mNewsListView.addFooterView(footerView);
		}
		msgAdapter = new MsgboxAdapter(msgList);
		mNewsListView.setAdapter(msgAdapter);
		dismissProgressDialog();
	}

	public void onMsgGetNoticeListFail(Message msg) {
		dismissProgressDialog();
		// Step back so the next footer click retries this page: a failed page 2 leaves pageNum at
		// 1, and the click raises it to 2 again.
		pageNum--;
		Toast.makeText(getActivity(), "网络异常，获取资讯失败", Toast.LENGTH_LONG).show();
	}
	
	private void onMsgGetNoticeListNull(Message msg) {
		dismissProgressDialog();
		// With nothing shown there is only a hint. Otherwise the end of the data has been reached,
		// so the footer goes and pageNum returns to the last page that had items.
		if (mNewsListView.getCount() < 1) {
			Toast.makeText(getActivity(), "暂时没有资讯消息呦", Toast.LENGTH_SHORT).show();
		} else {
			if (mNewsListView.getFooterViewsCount() > 0)
				mNewsListView.removeFooterView(footerView);
			msgAdapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "没有更多资讯消息", Toast.LENGTH_SHORT).show();
			pageNum--;
		}
	}
	
	class FooterClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			pageNum ++;
			loadNoticeList();
		}
		
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps are ignored during a refresh, while msgList may be cleared and refilled.
			if (isRefresh) {
				return;
			}
			Intent intent = new Intent(getActivity(),SystemDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Title", msgList.get(position).getTitle());
			bundle.putString("Content", msgList.get(position).getContent());
			bundle.putString("mFrom", "资讯");
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
		
	}
	
	static class WorkHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep the fragment alive; once it is collected,
		 * messages are dropped.
		 */
		private WeakReference<NewsFragment> outter;

		public WorkHandler(Looper looper, NewsFragment act) {
			super(looper);
			outter = new WeakReference<>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			final NewsFragment newsFrag = outter.get();
			if (newsFrag == null) {
				return;
			}
			switch (msg.what) {
			case MSG_DISMISS_PROGRESS_DIALOG:
				newsFrag.onMsgDissmissProgressDialog(msg);
				break;
			case MSG_SHOW_PROGRESS_DIALOG:
				newsFrag.onMsgShowProgressDialog(msg);
				break;
			case MSG_NOTICE_LSIT_NULL:
				newsFrag.onMsgGetNoticeListNull(msg);
				break;
			case MSG_NOTICE_LIST_FAIL:
				newsFrag.onMsgGetNoticeListFail(msg);
				break;
			case MSG_NOTICE_LIST_SUCCESS:
				newsFrag.onMsgGetNoticeListSuccess(msg);
				break;
			}
		}
	}

}
