package com.belvavan.haoyun.business.driver.contract.manage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per fragment, in list order.
 */
public class ContractManageFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private Object mPrimaryItem;

	public ContractManageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * The current page is told it is visible only in finishUpdate, once its fragment has been added:
	 * the pages load in setUserVisibleHint(true) through a handler made in their onCreate.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mPrimaryItem = object;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		if (mPrimaryItem != null) {
			super.setPrimaryItem(container, fragments.indexOf(mPrimaryItem), mPrimaryItem);
		}
	}
}
