/*
 * Shows a fixed announcement page for the carrier club. loadContentView inflates
 * driver_club_notice, fills its title and content TextViews from getNoticeTitle and
 * getNoticeContent, and returns the layout as the body for CommonBaseActivity. The header uses the
 * same driver_home_title string and back arrow as the other club pages, and tapping the arrow
 * finishes the activity.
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

public class DriverClubNoticeActivity extends CommonBaseActivity implements OnClickListener{
	private LinearLayout mDriverInfoView;
	private Button mLeftBottomBtn;
	private Button mRightBottomBtn;
	private TextView tv_title;
	private TextView tv_content;

	@Override
	protected View loadContentView() {
		mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_club_notice, null);
		tv_title = (TextView) mDriverInfoView
				.findViewById(R.id.driver_club_notice_title);
		tv_content = (TextView) mDriverInfoView
				.findViewById(R.id.driver_club_notice_content);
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
	
	public String getNoticeTitle(){
		return "公告";		
	}
	
	public String getNoticeContent(){
		// Two tabs indent the opening line; the second part starts with a full-width comma because
		// it continues the first sentence.
		return "\t\t"
				+ "各地的承运方俱乐部将定期组织承运方朋友们进行学习、主题讨论会、公益活动、体育健身活动以及其他形式的公共活动"
				+ "，大家在这个栏目可以看到我们的活动公告，并可以报名参加。";
	}


}
