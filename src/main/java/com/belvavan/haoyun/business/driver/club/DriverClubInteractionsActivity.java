/*
 * Shows a fixed mutual-aid notice. loadContentView inflates the driver_club_interactions layout,
 * finds its title and content TextViews, fills them from getNoticeTitle and getNoticeContent, and
 * returns the layout for CommonBaseActivity to use as the page body. The other overrides supply
 * the header title string and a back-arrow icon, and finish the activity when that icon is tapped.
 */
package com.belvavan.haoyun.business.driver.club;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

public class DriverClubInteractionsActivity extends CommonBaseActivity implements OnClickListener{
	private LinearLayout mDriverInfoView;
	private Button mLeftBottomBtn;
	private Button mRightBottomBtn;
	private TextView tv_title;
	private TextView tv_content;

	@Override
	protected View loadContentView() {
		mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_club_interactions, null);
		// Both ids must exist in driver_club_interactions; otherwise findViewById returns null and
		// the setText calls below throw.
		tv_title = (TextView) mDriverInfoView.findViewById(R.id.driver_club_interactions_title);
		tv_content = (TextView) mDriverInfoView.findViewById(R.id.driver_club_interactions_content);
		tv_title.setText(getNoticeTitle());
		tv_content.setText(getNoticeContent());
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

	public String getNoticeTitle(){
		return "承运方互助";		
	}
	
	public String getNoticeContent(){
		// The two leading tabs indent the first line, and the three sentences are joined into one
		// paragraph with no line breaks.
		return "\t\t"
				+ "当一个司机在路上遇到突发问题需要帮助时，司机本人或者通过平台客服可以在最快的时间找到距离自己最近的司机朋友寻找支持和帮助。"
				+ "在司机互助方面，我们将对司机的主动性和互助结果给予评价，评选出年度信誉最佳的司机群体。"
				+ "该群体将享受平台授予的荣誉证书和额外的家人健康险。";
	
	}

	@Override
	public void onClick(View v) {
		
	}




}
