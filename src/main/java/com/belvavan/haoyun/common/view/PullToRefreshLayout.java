package com.belvavan.haoyun.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one content view (the list given in the layout). Pulling down while the content is at its
 * top opens a header; releasing it past REFRESH_DIST starts a refresh and calls
 * OnRefreshListener.onRefresh on the main thread. The caller ends it with refreshFinish.
 */
public class PullToRefreshLayout extends LinearLayout {

	/** refreshFinish的结果：成功 */
	public static final int SUCCEED = 0;

	private static final int REFRESH_DIST = 60;
	private static final int RESULT_SHOW_TIME = 1000;

	private OnRefreshListener mListener;
	private TextView mHeaderView;
	private int refreshDist;
	private int touchSlop;
	private float downY;
	private boolean refreshing = false;

	private Runnable mHideHeader = new Runnable() {
		@Override
		public void run() {
			setHeaderHeight(0);
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshDist = (int) (REFRESH_DIST * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header is child 0; the content from the layout follows it.
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 结束刷新，refreshResult为SUCCEED表示刷新成功，其他值表示失败。结果显示片刻后收起头部
	 */
	public void refreshFinish(int refreshResult) {
		refreshing = false;
		mHeaderView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		postDelayed(mHideHeader, RESULT_SHOW_TIME);
	}

	private boolean contentAtTop() {
		View content = getChildAt(1);
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			return !refreshing && ev.getY() - downY > touchSlop && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Half of the finger's way, so the header lags behind it.
			int height = (int) Math.max(0, (ev.getY() - downY) / 2);
			mHeaderView.setText(height >= refreshDist ? "释放立即刷新" : "下拉刷新");
			setHeaderHeight(height);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mHeaderView.getLayoutParams().height >= refreshDist && mListener != null) {
				refreshing = true;
				mHeaderView.setText("正在刷新...");
				setHeaderHeight(refreshDist);
				mListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}

	private void setHeaderHeight(int height) {
		removeCallbacks(mHideHeader);
		mHeaderView.getLayoutParams().height = height;
		mHeaderView.requestLayout();
	}
}
