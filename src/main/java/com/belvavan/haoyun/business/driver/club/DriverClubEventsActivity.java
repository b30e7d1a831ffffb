/*
 * Shows a fixed title and paragraph about discounted vehicle insurance through the club. The title
 * bar has a back arrow that closes the screen.
 */
package com.belvavan.haoyun.business.driver.club;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

/**
 * @ClassName: DriverClubEventsActivity
 * @Description: 俱乐部活动
 */

public class DriverClubEventsActivity extends CommonBaseActivity implements View.OnClickListener {
    private LinearLayout mDriverInfoView;
    private TextView tv_title;
    private TextView tv_content;
    private Button mLeftBottomBtn;
    private Button mRightBottomBtn;

    @Override
    protected View loadContentView() {
        // The title and body come from getNoticeTitle and getNoticeContent, so changing the text
        // means changing those two methods.
        mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_club_events, null);
        tv_title = (TextView) mDriverInfoView.findViewById(R.id.driver_club_events_title);
        tv_content = (TextView) mDriverInfoView.findViewById(R.id.driver_club_events_content);
        tv_title.setText(getNoticeTitle());
        tv_content.setText(getNoticeContent());
        return mDriverInfoView;
    }

    @Override
    public void onClick(View v) {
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

    public String getNoticeTitle() {
        return "折扣产险";
    }

    public String getNoticeContent() {
        // The leading tab characters indent the first line of the paragraph inside the TextView.
        return "\t\t承运方朋友们可以在这里选择购买高性价比的产险。秉承高效、轻松、快捷的理念，您可以直接点击“购买车险”即可轻松购买一年或者多年的车辆保险的业务。我们俱乐部将为您提供有关保险的线上咨询服务。";
    }
}
