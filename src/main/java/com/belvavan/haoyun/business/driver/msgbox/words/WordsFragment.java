/*
 * Loads the driver's chat sessions into a pull-to-refresh list. loadSessionList reads the driver
 * id from DriverSettings, asks WareSessionImpl for all sessions, parses the JSON with Gson inside
 * the callback and posts the result to WorkHandler. onMsgGetSessionSuccess then swaps the contents
 * of sessionList, which SessionAdapter holds by reference. The isRefresh flag ties a pull gesture
 * to the next answer so that the refresh header is closed once. Clicks read sessionList by
 * position, so they rely on the adapter showing that same list.
 */
package com.belvavan.haoyun.business.driver.msgbox.words;

import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.http.bean.response.session.Session;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.msgbox.session.IWareSession;
import com.belvavan.haoyun.business.driver.msgbox.session.WareSessionImpl;
import com.belvavan.haoyun.business.driver.msgbox.session.leavelist.LeaveListActivity;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.fragment.BaseFragment;
import com.belvavan.haoyun.common.view.OnRefreshListener;
import com.belvavan.haoyun.common.view.PullToRefreshLayout;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在线洽谈: the driver's sessions, one row per shipper with its count of unread words. A row opens
 * the conversation in LeaveListActivity. Becoming visible or a pull refresh reloads the list.
 */
public class WordsFragment extends BaseFragment implements OnRefreshListener {
	private static final String TAG = "WordsFragment";
	/**
	 * Message codes posted by the load callback and dispatched by WorkHandler.
	 */
	private static final int MSG_SESSION_LIST_FAIL = 5;
	private static final int MSG_SESSION_LIST_SUCCESS = 6;

	private LinearLayout mContentView;
	private PullToRefreshLayout refreshLayout;
	private ListView mWordsListView;
	private WorkHandler mHandler;
	/**
	 * Set again on every load; the click handler passes the last value on to the conversation.
	 */
	private String driverId;
	/**
	 * Owned here and shared with SessionAdapter. It is only cleared and refilled, never replaced,
	 * so the adapter keeps seeing the current rows.
	 */
	private List<Session> sessionList = new ArrayList<Session>();
	private SessionAdapter mAdapter;
	/**
	 * True while a pull refresh waits for its answer, which then closes the refresh header.
	 */
	private boolean isRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper so network callbacks can post UI work here.
		mHandler = new WorkHandler(Looper.getMainLooper(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = (LinearLayout) inflater.inflate(R.layout.driver_msg_box_content_list, null);
		refreshLayout = (PullToRefreshLayout) mContentView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		mWordsListView = (ListView) mContentView.findViewById(R.id.mNewsListView);
		// The adapter wraps sessionList itself, so it needs only notifyDataSetChanged after a
		// reload.
		mAdapter = new SessionAdapter(sessionList);
		mWordsListView.setAdapter(mAdapter);
		mWordsListView.setOnItemClickListener(new ItemClickListener());
		return mContentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadSessionList();
		}
	}

	/**
	 * Back from a conversation, its words are read: the counts are loaded again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A page that is not the visible tab skips this and loads when setUserVisibleHint reports
		// it visible.
		if (getUserVisibleHint()) {
			loadSessionList();
		}
	}

	@Override
	public void onRefresh() {
		// Set before the request, so whichever answer arrives next closes the header.
		isRefresh = true;
		loadSessionList();
	}

	private void loadSessionList() {
		// Read again on every load, so the latest stored id is used.
		driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
		IWareSession mSessionImpl = new WareSessionImpl();
		mSessionImpl.listAllSessions(driverId, new IBusinessCallback() {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "result=" + result);
				List<Session> tmp = null;
				// A null or empty body leaves tmp null, which the success handler treats as no
				// sessions.
				if (result != null && result.length() > 0) {
					// The TypeToken keeps the List<Session> element type that erasure would drop,
					// so Gson builds Session objects rather than maps.
					tmp = new Gson().fromJson(result, new TypeToken<List<Session>>() {
					}.getType());
				}
				// The parsed list rides in msg.obj. Parsing happens in the callback; only the list
				// swap and the view update run on the main looper.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SESSION_LIST_SUCCESS, tmp));
			}

			@Override
			public void onFail(int errorCode, String errorDetail) {
				Log.d(TAG, "errorCode=" + errorCode);
				// On failure the rows already shown stay as they are.
				mHandler.sendEmptyMessage(MSG_SESSION_LIST_FAIL);
			}
		});
	}

	private void finishRefresh() {
		// Only a pull refresh opened the header, so loads started by visibility or resume leave it
		// alone.
		if (isRefresh) {
			refreshLayout.refreshFinish(0);
			isRefresh = false;
		}
	}

	/**
	 * Runs on the main looper. The answer replaces the rows shown.
	 */
	@SuppressWarnings("unchecked")
	public void onMsgGetSessionSuccess(Message msg) {
		finishRefresh();
		sessionList.clear();
		// A null answer leaves the list empty, which triggers the toast below.
		if (msg.obj != null) {
			sessionList.addAll((List<Session>) msg.obj);
		}
		mAdapter.notifyDataSetChanged();
		if (sessionList.size() == 0) {
			Toast.makeText(getActivity(), "暂时没有洽谈消息呦", Toast.LENGTH_SHORT).show();
		}
	}

	public void onMsgGetSessionFail(Message msg) {
		// Only the header is closed and a toast shown; the previous rows remain.
		finishRefresh();
		Toast.makeText(getActivity(), "网络异常，获取洽谈消息失败", Toast.LENGTH_LONG).show();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The title of the conversation is the shipper's name.
			Session session = sessionList.get(position);
			Intent intent = new Intent(getActivity(), LeaveListActivity.class);
			// The shipper's name goes under the DRIVE_NAME key, and the driver id from the last
			// load goes under DRIVE_ID.
			intent.putExtra(LeaveListActivity.DATA_EXTRA_DRIVE_NAME, session.getSupply().getRealName());
			intent.putExtra(LeaveListActivity.DATA_EXTRA_DRIVE_ID, driverId);
			intent.putExtra(LeaveListActivity.DATA_EXTRA_SUPPLY_ID, session.getSupply().getId());
			startActivity(intent);
		}
	}

	/**
	 * Rows: the shipper's name, the unread count and the date of the last words.
	 */
	static class SessionAdapter extends BaseAdapter {
		private List<Session> sessions;

		/**
		 * The list is kept by reference, so the fragment's refills show after
		 * notifyDataSetChanged.
		 */
		SessionAdapter(List<Session> sessions) {
			this.sessions = sessions;
		}

		@Override
		public int getCount() {
			return sessions.size();
		}

		@Override
		public Object getItem(int position) {
			return sessions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a reused convertView only has its three texts reset.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ware_msg_box_system_list_item, null);
			}
			Session session = sessions.get(position);
			((TextView) convertView.findViewById(R.id.ware_msgbox_system_title)).setText(session.getSupply().getRealName());
			((TextView) convertView.findViewById(R.id.ware_msgbox_system_content)).setText("未读留言：" + session.getNewLeaveWords());
			// lastTimeStamp holds epoch milliseconds as a string; without one the date stays empty.
			String time = session.getLastTimeStamp();
			// Long.valueOf throws on text that is not a number, so only digit strings are
			// expected. The date is formatted in the device's default time zone.
			String date = TextUtils.isEmpty(time) ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(time)));
			((TextView) convertView.findViewById(R.id.ware_msgbox_system_date)).setText(date);
			return convertView;
		}
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive.
	 */
	static class WorkHandler extends Handler {
		/**
		 * Weak, so a message still queued after the fragment is collected finds null.
		 */
		private WeakReference<WordsFragment> outter;

		public WorkHandler(Looper looper, WordsFragment frag) {
			super(looper);
			outter = new WeakReference<WordsFragment>(frag);
		}

		@Override
		public void handleMessage(Message msg) {
			WordsFragment wordsFrag = outter.get();
			// A collected fragment drops the message without any UI work.
			if (wordsFrag == null) {
				return;
			}
			switch (msg.what) {
			case MSG_SESSION_LIST_FAIL:
				wordsFrag.onMsgGetSessionFail(msg);
				break;
			case MSG_SESSION_LIST_SUCCESS:
				wordsFrag.onMsgGetSessionSuccess(msg);
				break;
			}
		}
	}
}
