/*
 * Shows the words exchanged for one driver and one supply, keeps them current by polling, and
 * sends new words. A Timer fetches page 0 every five seconds and a pull-down fetches the next
 * page. Each reply is parsed from JSON into LeaveWords, their times are formatted, and the items
 * are posted to WorkHandler. WorkHandler merges them into msgList on the main thread, sorts them
 * by time and refreshes the adapter. Sending checks the text, posts it with direction "0", then
 * fetches the newest word so it joins the list through the same merge.
 */
package com.belvavan.haoyun.business.driver.msgbox.session.leavelist;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.contract.OnRefreshListener;
import com.belvavan.haoyun.business.driver.contract.RefreshListView;
import com.belvavan.haoyun.business.driver.http.bean.DriverLeaveMessageParam;
import com.belvavan.haoyun.business.driver.http.bean.response.leavewords.LeaveWords;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.msgbox.session.IWareLeaveList;
import com.belvavan.haoyun.business.driver.msgbox.session.LeaveUpdateStatusImpl;
import com.belvavan.haoyun.business.driver.msgbox.session.WareLeaveListImpl;
import com.belvavan.haoyun.business.driver.supply.online_contact.IWareLeaveMessage;
import com.belvavan.haoyun.business.driver.supply.online_contact.WareLeaveMsgImpl;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.util.DLog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LeaveListActivity extends CommonBaseActivity implements View.OnClickListener {
	public static final String TAG = "LeaveListActivity";
	public static final String DATA_EXTRA_DRIVE_NAME = "com.belvavan.haoyun.wareowner.DATA_EXTRA_DRIVE_NAME";
	public static final String DATA_EXTRA_DRIVE_ID = "com.belvavan.haoyun.wareowner.DATA_EXTRA_DRIVE_ID";
	public static final String DATA_EXTRA_SUPPLY_ID = "com.belvavan.haoyun.wareowner.DATA_EXTRA_SUPPLY_ID";

	/**
	 * Message codes for WorkHandler, each routed to one onMsg method on the main looper.
	 */
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 1;
	private static final int MSG_SHOW_PROGRESS_DIALOG = 2;
	private static final int MSG_LEAVE_LIST_FAIL = 3;
	private static final int MSG_LEAVE_LIST_SUCCESS = 4;
	private static final int MSG_SEND_MSG_FAIL = 5;
	private static final int MSG_SEND_MSG_SUCCESS = 6;

	private String driverName;
	private String driverId;
	private String supplyId;
	/**
	 * Holds the last page parsed from a reply and is replaced on each successful fetch.
	 */
	private List<LeaveWords> leaveList = new ArrayList<LeaveWords>();
	private WorkHandler mHandler;
	private RelativeLayout mContentView;
	private TextView leavelistTitle;
	private LeaveMsgAdapter mAdapter;

	private ProgressDialog mProgressDialog;
	private RefreshListView mlistInfo;
	private EditText mEdt;

	private Button msendBtn;

	/**
	 * Backs the adapter and changes only inside WorkHandler callbacks. After each merge it is
	 * sorted ascending by its formatted created string.
	 */
	private List<LeaveWordsItem> msgList = new ArrayList<LeaveWordsItem>();

	// 定义定时器
	private Timer timer = new Timer();
	/**
	 * The page asked for by the latest pull-down, where 0 is the newest page the timer polls.
	 * Pull-down raises it and a failed page lowers it again.
	 */
	private int pageNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent fields and the handler are set before super.onCreate, so they are ready for
		// any view setup or callback that reads them.
		parseIntent();
		mHandler = new WorkHandler(Looper.getMainLooper(), this);
		super.onCreate(savedInstanceState);
		try {
			// The first poll runs after 1 s and then every 5 s on the Timer's own thread, which is
			// why results reach the views only through mHandler.
			timer.schedule(task, 1000, 5 * 1000);

		} catch (Exception e) {
			Log.d(TAG, "create 定时器失败");
		}

	}

	/**
	 * getExtras gives null when the intent carries no extras, so the launcher must supply them. A
	 * missing key leaves its field null, which turns off loading and makes sending show an error.
	 */
	private void parseIntent() {
		Bundle bundle = getIntent().getExtras();
		driverName = bundle.getString(DATA_EXTRA_DRIVE_NAME);
		driverId = bundle.getString(DATA_EXTRA_DRIVE_ID);
		supplyId = bundle.getString(DATA_EXTRA_SUPPLY_ID);
	}

	TimerTask task = new TimerTask() {
		public void run() {
			// 按照上边的时间周期(5s)来执行这个任务(更新UI)
			loadLeaveList(0, 10);

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (timer == null) {
			timer = new Timer();
			timer.schedule(task, 1000, 5 * 1000);
			Log.d("TAG", "开启定时器");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled Timer stops polling and cannot be given a task again.
		timer.cancel();
		Log.d("TAG", "定时器停止");
	}

	@Override
	protected View loadContentView() {
		mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.driver_leave_list, null);
		leavelistTitle = (TextView) mContentView.findViewById(R.id.ware_owner_leavelist_title);
		msendBtn = (Button) mContentView.findViewById(R.id.btn_send);
		mlistInfo = (RefreshListView) mContentView.findViewById(R.id.ware_owner_leave_content_list);
		mEdt = (EditText) mContentView.findViewById(R.id.et_sendmessage);
		leavelistTitle.setText(driverName);
		msendBtn.setOnClickListener(this);
		// 设置下拉刷新监听器
		mlistInfo.setOnRefreshListener(new RefreshListener());
		mAdapter = new LeaveMsgAdapter(msgList);
		mlistInfo.setAdapter(mAdapter);

		return mContentView;
	}

	/**
	 * Runs off the main thread from the timer and the pull-down task. The callbacks use the
	 * pageNum parameter, not the field, so each message carries the page that was actually
	 * requested.
	 */
	private void loadLeaveList(int pageNum, int pageSize) {
		IWareLeaveList LeaveList = new WareLeaveListImpl();
		// If either id is null, no request is made and no message is posted.
		if (driverId != null && supplyId != null) {
			LeaveList.listAllLeave(driverId, supplyId, pageNum, pageSize, new IBusinessCallback() {
				public void onSuccess(String result) {
					Log.d(TAG, "onSuccess(返回结果):result=" + result);
					// A null or empty body is reported like a network failure; arg1 is the page asked
					// for.
					if (result == null || result.length() == 0) {
						mHandler.obtainMessage(MSG_LEAVE_LIST_FAIL, pageNum, 0).sendToTarget();
						return;
					}
					leaveList.clear();
					Gson gson = new Gson();
					leaveList = gson.fromJson(result, new TypeToken<List<LeaveWords>>() {
					}.getType());
					Log.d(TAG, "解析结果为:leaveList=" + leaveList);

					// An empty page 0 is a conversation with no words yet; an empty later page means
					// there are no more.
					if (leaveList == null || leaveList.size() == 0) {
						if (pageNum > 0) {
							mHandler.obtainMessage(MSG_LEAVE_LIST_FAIL, pageNum, 0).sendToTarget();
						}
						return;
					}
					// created is read as epoch milliseconds and formatted to the same
					// second-precision string stored in LeaveWordsItem.
					Date date1 = new Date(Long.valueOf((leaveList.get(0).getCreated())));
					SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String tmp = df1.format(date1);

					// If the first fetched item has the same time as the newest shown item, for
					// example both are T, the reply is taken as nothing new and dropped. This
					// check only applies once more than one item is shown.
					if (msgList.size() > 1 && tmp.equals(msgList.get(msgList.size() - 1).getCreated())) {

						return;
					}

					// Each word is copied into a display item with its time formatted, keeping the
					// reply's order.
					List<LeaveWordsItem> sessionList = new ArrayList<LeaveWordsItem>();
					for (Iterator tmpList = leaveList.iterator(); tmpList.hasNext();) {
						LeaveWordsItem item = new LeaveWordsItem();
						LeaveWords words = (LeaveWords) tmpList.next();
						item.setContent(words.getContent());
						Date date2 = new Date(Long.valueOf((words.getCreated())));
						SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String created = df2.format(date2);
						item.setCreated(created);
						item.setDirection(words.getDirection());
						item.setId(words.getId());
						sessionList.add(item);

					}

					Log.d(TAG, "提取页面显示结果为:sessionList=" + sessionList);
					Message msg = mHandler.obtainMessage();
					msg.obj = sessionList;
					msg.what = MSG_LEAVE_LIST_SUCCESS;
					mHandler.sendMessage(msg);
				}

				public void onFail(int errorCode, String errorDetail) {
					dismissProgressDialog();
					Log.d(TAG, "onFail(网络请求失败):errorCode=" + errorCode);
					mHandler.obtainMessage(MSG_LEAVE_LIST_FAIL, pageNum, 0).sendToTarget();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		String content = mEdt.getText().toString();
		// Text must be 1 to 60 characters as counted by String.length. Anything outside that only
		// shows a toast.
		if (content.length() < 1) {
			Toast.makeText(this, "请输入留言的内容", Toast.LENGTH_LONG).show();
		} else if (content.length() > 60) {
			Toast.makeText(this, "您的留言内容不能超过60字", Toast.LENGTH_LONG).show();
		} else {
			DLog.d(TAG, "loadRightTitleText | content : " + content + " wareId : " + this.supplyId + " driverId : "
					+ this.driverId);
			if (TextUtils.isEmpty(supplyId) || TextUtils.isEmpty(driverId)) {
				Toast.makeText(this, "参数错误", Toast.LENGTH_LONG).show();
				return;
			}
			DriverLeaveMessageParam param = new DriverLeaveMessageParam();
			param.setContent(content);
			// Direction "0" marks a word sent from here, the same value used in the local item
			// below.
			param.setDirection("0");
			param.setDriverId(this.driverId);
			param.setSupplyId(supplyId);
			IWareLeaveMessage leaveMessage = new WareLeaveMsgImpl();
			leaveMessage.leaveMessage(param, new IBusinessCallback() {
				public void onSuccess(String result) {
					Log.d(TAG, "onSuccess | result : " + result);
					LeaveWordsItem item = new LeaveWordsItem();
					// The edit text is read again when the reply arrives, not taken from content.
					item.setContent(mEdt.getText().toString());
					item.setDirection("0");
					Date date = new Date();
					SimpleDateFormat ds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					item.setCreated(ds.format(new Date()).toString());
					Message msg = mHandler.obtainMessage();
					msg.obj = item;
					msg.what = MSG_SEND_MSG_SUCCESS;
					mHandler.sendMessage(msg);
				}

				public void onFail(int errorCode, String errorDetail) {
					dismissProgressDialog();
					Log.w(TAG, "onFail | errorCode : " + errorCode);
					mHandler.sendEmptyMessage(MSG_SEND_MSG_FAIL);
				}
			});
		}
	}

	@Override
	protected String loadTitle() {
		return this.getResources().getString(R.string.ware_owner_home_title);
	}

	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}

	@Override
	protected void onLeftTitleImgClick() {
		finish();
	}

	/**
	 * Only posts a message, so it can be called from any thread; the dialog itself is touched on
	 * the main looper.
	 */
	private void showProgressDialog() {
		mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive. Messages
	 * that arrive after it is collected are dropped.
	 */
	static class WorkHandler extends Handler {
		private WeakReference<LeaveListActivity> outter;

		public WorkHandler(Looper looper, LeaveListActivity act) {
			super(looper);
			outter = new WeakReference<LeaveListActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			LeaveListActivity act = outter.get();
			if (act != null) {
				switch (msg.what) {
				case MSG_DISMISS_PROGRESS_DIALOG:
					act.onMsgDissmissProgressDialog(msg);
					break;
				case MSG_SHOW_PROGRESS_DIALOG:
					act.onMsgShowProgressDialog(msg);
					break;
				case MSG_LEAVE_LIST_FAIL:
					act.onMsgGetLeaveListFail(msg);
					break;
				case MSG_LEAVE_LIST_SUCCESS:
					act.onMsgGetLeaveListSuccess(msg);
					break;
				case MSG_SEND_MSG_FAIL:
					act.onMsgSendMsgFail(msg);
					break;
				case MSG_SEND_MSG_SUCCESS:
					act.onMsgSendMsgSuccess(msg);
					break;
				}
			}
		}
	}

	protected void dismissProgressDialog() {
		mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
	}

	public void onMsgDissmissProgressDialog(Message msg) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void onMsgShowProgressDialog(Message msg) {
		if (mProgressDialog == null) {
			// ProgressDialog.show both creates and shows the dialog. Later requests reuse the same
			// instance.
			mProgressDialog = ProgressDialog.show(this, "请稍等", "正在努力加载");
		}
		mProgressDialog.show();
	}

	public void onMsgGetLeaveListSuccess(Message msg) {
		List<LeaveWordsItem> sessionList = (List<LeaveWordsItem>) msg.obj;

		if (msgList.size() == 0) {
			msgList.addAll(sessionList);
		} else {
			// i walks backwards from the newest shown item while the fetched items match it by
			// created time. A matching item is skipped as already shown; any other item, also one
			// older than every shown item, is appended.
			int i = 1;
			// Example: shown [A,B,C] and fetched [C,B,X]. C matches shown[2] and B matches
			// shown[1], so both are skipped. X differs from shown[0], so it is appended, giving
			// [A,B,C,X] before sorting.
			int shown = msgList.size();
			for (LeaveWordsItem item : sessionList) {
				if (i <= shown && msgList.get(shown - i).getCreated().equals(item.getCreated())) {
					Log.d(TAG, "重复了");
					i++;
					continue;
				} else {
					msgList.add(item);
				}
			}
		}
		try {
			// The fixed-width, zero-padded date string sorts lexicographically in time order, so
			// older pages appended at the end move into place. Items from the same second compare
			// equal.
			Collections.sort(msgList, new Comparator<LeaveWordsItem>() {
				@Override
				public int compare(LeaveWordsItem lhs, LeaveWordsItem rhs) {
					return lhs.getCreated().compareTo(rhs.getCreated());
				}
			});
		} catch (Exception e) {
			// A null created time throws inside compare; catching it still lets the adapter be
			// notified.
			Log.d(TAG, "没有时间参数");
		}
		mAdapter.notifyDataSetChanged();
		// The shipper's words (direction "1") are read once shown.
		new LeaveUpdateStatusImpl().updateLeaveStatus(driverId, supplyId, "1", null);
	}

	public void onMsgGetLeaveListFail(Message msg) {
		// A failed pull-down page (arg1 above 0) undoes its page step and says there is no more
		// data; a failed poll of page 0 says the network failed.
		if (msg.arg1 > 0) {
			pageNum--;
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "网络异常，获取留言失败", Toast.LENGTH_LONG).show();
		}
	}

	private void onMsgSendMsgFail(Message msg) {
		Toast.makeText(this, "发送消息失败", Toast.LENGTH_LONG).show();
	}

	private void onMsgSendMsgSuccess(Message msg) {
		// Fetches only the newest word (page 0, size 1) so the sent word appears through the
		// merge. The box is then cleared and the list scrolled to its last row.
		loadLeaveList(0, 1);
		mEdt.setText("");
		mlistInfo.setSelection(mlistInfo.getCount() - 1);

	}

	/**
	 * Pull-down raises pageNum on the UI thread, then requests that page of 10 from a background
	 * task.
	 */
	class RefreshListener implements OnRefreshListener {

		@Override
		public void onDownPullRefresh() {
			Log.d(TAG, "正在刷新！！！！！！！！");
			// pageNum changes on the UI thread only, like the undo in onMsgGetLeaveListFail.
			pageNum++;
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// pageNum is read when the task runs. A failed page lowers it again through
					// onMsgGetLeaveListFail.
					loadLeaveList(pageNum, 10);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Hides the header once loadLeaveList has returned; the merged rows arrive
					// separately through the handler.
					mlistInfo.hideHeaderView();
				}
			}.execute();

		}

		@Override
		public void onLoadingMore() {
			// Loading more only hides the footer and fetches nothing.
			mlistInfo.hideFooterView();
		}

	}

}
