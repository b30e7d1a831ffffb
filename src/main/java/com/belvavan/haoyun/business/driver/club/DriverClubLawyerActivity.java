/*
 * Displays a fixed notice about free online lawyer consultation. loadContentView inflates
 * driver_club_lawyer, finds its title and content TextViews by id, and fills them from
 * getNoticeTitle and getNoticeContent. It then returns the layout to CommonBaseActivity as the
 * page body. The other overrides give the shared header title and a back-arrow icon, which
 * finishes the activity when tapped.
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

public class DriverClubLawyerActivity extends CommonBaseActivity implements
		OnClickListener {
	private LinearLayout mDriverInfoView;
	private Button mLeftBottomBtn;
	private Button mRightBottomBtn;
	private TextView tv_title;
	private TextView tv_content;

	@Override
	protected View loadContentView() {
		mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.driver_club_lawyer, null);
		// Both ids must exist in driver_club_lawyer; otherwise findViewById returns null and the
		// setText calls below throw.
		tv_title = (TextView) mDriverInfoView
				.findViewById(R.id.driver_club_lawyer_title);
		tv_content = (TextView) mDriverInfoView
				.findViewById(R.id.driver_club_lawyer_content);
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

	@Override
	public void onClick(View v) {

	}

	public String getNoticeTitle() {
		return "免费律师在线";
	}

	public String getNoticeContent() {
		// Two tab characters indent the opening line, and the sentences run together as one
		// paragraph.
		return "\t\t"
				+ "在日常工作中难免会遇到一些纠纷，您可以在线与我们的律师进行咨询。"
				+ "在咨询结束后，您可以为律师的服务进行评估打分。并可以与自己认同的律师建立长期稳定的联系，随时与他们进行咨询，寻找解决问题的最佳方案。";
	}

	
}
