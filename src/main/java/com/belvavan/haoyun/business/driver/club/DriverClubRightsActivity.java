/*
 * Lists the club's member rights. loadContentView inflates driver_club_rights, finds its ListView,
 * and attaches a DriverClubRightsAdpater built from getList with this activity as context. Row
 * taps are therefore handled by the adapter, not by this class. The header title and back arrow
 * follow the other club pages.
 */
package com.belvavan.haoyun.business.driver.club;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

import java.util.Arrays;
import java.util.List;

public class DriverClubRightsActivity extends CommonBaseActivity implements OnClickListener{
	private LinearLayout mDriverInfoView;
	private ListView rightsListView;
	private Button mLeftBottomBtn;
	private Button mRightBottomBtn;

	@Override
	protected View loadContentView() {
		mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_club_rights, null);
		rightsListView= (ListView)mDriverInfoView.findViewById(R.id.driver_club_rights_list);
		rightsListView.setAdapter(new DriverClubRightsAdpater(getList(),this));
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
	
	private static List<String> getList(){
		// Order matters: the adapter opens a detail page only for indexes 0 to 2, so the last
		// three entries, each marked 待建, show a toast instead.
		String[] rights = {"折扣产险","承运方互助","免费律师在线服务","优质停车住宿服务(待建)","优质车辆维修服务(待建)","全国范围内的医疗保健服务(待建)"};
		return Arrays.asList(rights);
	}
	
}
