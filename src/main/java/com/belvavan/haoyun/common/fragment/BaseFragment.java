package com.belvavan.haoyun.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the pager pages. FragmentPagerAdapter calls setUserVisibleHint(true) on its first page
 * before that fragment's onCreate, while the pages load their lists there with what they set up
 * in onCreate (their handlers); so a visible hint that comes first runs onCreate ahead of it.
 */
public class BaseFragment extends Fragment {

	private boolean mCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCreated = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && !mCreated) {
			onCreate(null);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
