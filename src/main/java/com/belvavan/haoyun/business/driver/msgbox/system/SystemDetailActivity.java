/*
 * Shows one system message in full: a sender label, the title, and the body parsed from HTML into
 * a text view that scrolls on its own. All three values come from the launching intent's extras,
 * which are read before the base class's onCreate runs. Tapping the left title image closes the
 * screen.
 */
package com.belvavan.haoyun.business.driver.msgbox.system;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

public class SystemDetailActivity extends CommonBaseActivity {
	private RelativeLayout mContentView;
	private TextView titleAbove;
    private TextView titleTxt;
    private TextView contentTxt;
	
    private String title;
	private String content;
	private String mFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs ahead of super.onCreate so that title, content and mFrom already hold values when
		// the base class starts building the screen.
		parseIntent();
		super.onCreate(savedInstanceState);
	}

	private void parseIntent(){
		Bundle bundle = getIntent().getExtras();
    	// These keys must match the ones SystemFragment puts: "Title", "Content" and "mFrom".
    	title = bundle.getString("Title");
    	content = bundle.getString("Content");
    	mFrom = bundle.getString("mFrom");
	}
	
	@Override
	protected View loadContentView() {
		mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.system_detail, null);
		
		titleAbove = (TextView)mContentView.findViewById(R.id.ware_owner_detail_title);
		titleTxt = (TextView)mContentView.findViewById(R.id.ware_owner_system_title);
		contentTxt = (TextView)mContentView.findViewById(R.id.ware_owner_system_content);

		// Lets a long body scroll inside its own text view instead of being cut off.
		contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		titleAbove.setText(mFrom);
		titleTxt.setText(title);
		// The content is HTML markup, so it is parsed into styled text rather than shown as raw
		// tags.
		contentTxt.setText(Html.fromHtml(content));
		
		return mContentView;
	}
	
	@Override
	protected String loadTitle() {
		return getResources().getString(R.string.ware_owner_home_title);
	}
	
	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}
	
	@Override
	protected void onLeftTitleImgClick() {
		finish();
	}
	
}
