package com.belvavan.haoyun.common.view;

/**
 * Told by PullToRefreshLayout, on the main thread, that the user pulled down to refresh.
 */
public interface OnRefreshListener {
	void onRefresh();
}
