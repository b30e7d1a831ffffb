/*
 * Shows one right's detail page. loadContentView inflates driver_club_rights_detail, reads the
 * title and detail strings from the launching intent, and puts them into the title and content
 * TextViews before returning the layout as the page body. DriverClubRightsAdpater starts it, and
 * its header title, back arrow and finish-on-tap match the other club pages.
 */
package com.belvavan.haoyun.business.driver.club;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

public class DriverClubRightsDetailActivity extends CommonBaseActivity implements OnClickListener{
	private LinearLayout mDriverInfoView;
	private TextView tv_title;
	private TextView tv_content;

	@Override
	protected View loadContentView() {
		mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_club_rights_detail, null);
		tv_title = (TextView)mDriverInfoView.findViewById(R.id.driver_club_rights_title_txt);
		tv_content = (TextView)mDriverInfoView.findViewById(R.id.driver_club_right_content);
		Intent i=getIntent();
		// Both extras are plain strings stored under the keys title and detail, the same keys the
		// adapter uses when it builds the intent.
		String title=i.getStringExtra("title");
		String detail=i.getStringExtra("detail");
		tv_title.setText(title);
		tv_content.setText(detail);
		return mDriverInfoView;
	}

	@Override
	protected String loadTitle() {
		return getResources().getString(R.string.driver_home_title);
	}

	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}

	@Override
	protected void onLeftTitleImgClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		
	}


	
}
