package com.belvavan.haoyun.business.driver.msgbox;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belvavan.haoyun.business.driver.contract.manage.ContractManageFragmentAdapter;

import java.util.List;

/**
 * The message box pages: the same pager as the contract tabs.
 */
public class MsgboxFragmentAdapter extends ContractManageFragmentAdapter {

	public MsgboxFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
