/*
 * Displays fixed contact lines for the driver club: phone, WeChat, QQ and website. The title bar
 * has a back arrow that closes the screen.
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
 * @ClassName: DriverClubContactusActivity
 * @Description: 俱乐部联系我们
 */

public class DriverClubContactusActivity extends CommonBaseActivity implements View.OnClickListener {
    private LinearLayout mDriverInfoView;
    private TextView tv_phone;
    private TextView tv_wechat;
    private TextView tv_qq;
    private TextView tv_site;

    private Button mLeftBottomBtn;
    private Button mRightBottomBtn;

    @Override
    protected View loadContentView() {
        // Each text view is looked up and filled once, while the content view is built; nothing
        // updates them later.
        mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_club_contactus, null);
        tv_phone = (TextView) mDriverInfoView.findViewById(R.id.driver_club_us_phone);
        tv_wechat = (TextView) mDriverInfoView.findViewById(R.id.driver_club_us_wechat);
        tv_qq = (TextView) mDriverInfoView.findViewById(R.id.driver_club_us_qq);
        tv_site = (TextView) mDriverInfoView.findViewById(R.id.driver_club_us_site);
        tv_phone.setText("客服电话：400-000-0000");
        tv_wechat.setText("官方微信：示例公众号");
        tv_qq.setText("客服QQ：400-000-0000");
        tv_site.setText("官方网站：www.driverclub.example");
        return mDriverInfoView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected String loadTitle() {
        // Uses the same title string resource as the other club screens.
        return getResources().getString(R.string.driver_home_title);
    }

    @Override
    protected int loadLeftTitleImgRes() {
        return R.drawable.base_left_arrow;
    }

    @Override
    protected void onLeftTitleImgClick() {
        // Closing the activity returns to whichever screen opened it.
        finish();
    }
}
