package com.belvavan.haoyun.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pager pages (message box and contract tabs).
 */
public class BaseFragment extends Fragment {
}
