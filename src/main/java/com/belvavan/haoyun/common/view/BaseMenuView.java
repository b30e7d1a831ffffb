/*
 * Stacks a dark column with a white greeting above a ListView; callers fill the list through
 * getListView and set the greeting through setUserName.
 */
package com.belvavan.haoyun.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Body of the side menu: a greeting to the driver above the list of menu items.
 */
public class BaseMenuView extends LinearLayout {

	private TextView mUserNameTxt;
	private ListView mListView;

	public BaseMenuView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
		// 16 dp in pixels: at density 2.0 this is 32 px at the sides and bottom, and 64 px above
		// the greeting.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		mUserNameTxt = new TextView(context);
		mUserNameTxt.setTextColor(Color.WHITE);
		mUserNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mUserNameTxt.setPadding(padding, padding * 2, padding, padding);
		addView(mUserNameTxt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView = new ListView(context);
		// Height 0 with weight 1 gives the list all the height the greeting leaves.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * 设置菜单顶部的问候语
	 */
	public void setUserName(String text) {
		mUserNameTxt.setText(text);
	}
}
