package com.belvavan.haoyun.business.driver.contract;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a header that, pulled down past its height and released, asks for a refresh, and a
 * footer shown when the list is scrolled to its end, which asks for more. Each stays until
 * hideHeaderView() / hideFooterView() is called.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int DOWN_PULL = 0; // 下拉刷新
	private static final int RELEASE = 1; // 松开刷新
	private static final int REFRESHING = 2; // 正在刷新

	private OnRefreshListener mOnRefreshListener;
	private LinearLayout headerView, footerView;
	private TextView headerText;
	private int headerHeight, footerHeight;
	private int downY = -1;
	private int currentState = DOWN_PULL;
	private boolean isLoadingMore = false;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerText = new TextView(context);
		headerView = newBar(headerText);
		headerHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView);
		TextView footerText = new TextView(context);
		footerText.setText("正在加载...");
		footerView = newBar(footerText);
		footerHeight = footerView.getMeasuredHeight();
		addFooterView(footerView);
		hideHeaderView();
		hideFooterView();
		setOnScrollListener(this);
	}

	/**
	 * A bar is hidden by a top padding of minus its height, so it can be pulled into view bit by bit.
	 */
	private LinearLayout newBar(TextView text) {
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 20, 0, 20);
		LinearLayout bar = new LinearLayout(getContext());
		bar.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bar.measure(0, 0);
		return bar;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void hideHeaderView() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		setState(DOWN_PULL);
	}

	public void hideFooterView() {
		footerView.setPadding(0, -footerHeight, 0, 0);
		isLoadingMore = false;
	}

	private void setState(int state) {
		currentState = state;
		headerText.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			// The header follows half the finger's way, and only when pulling down at the top of the list.
			int diff = ((int) ev.getY() - downY) / 2;
			if (currentState != REFRESHING && diff > 0 && getFirstVisiblePosition() == 0) {
				headerView.setPadding(0, diff - headerHeight, 0, 0);
				setState(diff > headerHeight ? RELEASE : DOWN_PULL);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			downY = -1;
			if (currentState == RELEASE) {
				headerView.setPadding(0, 0, 0, 0);
				setState(REFRESHING);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onDownPullRefresh();
				}
			} else if (currentState == DOWN_PULL) {
				hideHeaderView();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stopped with the last row above the footer in sight: the footer shows and more is asked for.
		if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && getLastVisiblePosition() >= getCount() - 2) {
			isLoadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			setSelection(getCount() - 1);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onLoadingMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the end of a scroll matters, see onScrollStateChanged.
	}
}
