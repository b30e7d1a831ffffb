/*
 * Shows a fixed notice about joining the driver club and a fixed total. Tapping the pay button
 * opens ConfirmPayDialog. The notice title and body come from getNoticeTitle and getNoticeContent.
 */
package com.belvavan.haoyun.business.driver.club;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

/**
 * @ClassName: DriverClubApplyActivity
 * @Description: 俱乐部申请
 */

public class DriverClubApplyActivity extends CommonBaseActivity implements View.OnClickListener {
    private RelativeLayout mDriverInfoView;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_payamount;
    private Button driver_club_pay_btn;

    @Override
    protected View loadContentView() {
        // The inflated view is returned to the base activity as this screen's content.
        mDriverInfoView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.driver_club_apply, null);
        tv_title = (TextView) mDriverInfoView.findViewById(R.id.driver_club_apply_title);
        tv_content = (TextView) mDriverInfoView.findViewById(R.id.driver_club_apply_content);
        tv_payamount  = (TextView) mDriverInfoView.findViewById(R.id.driver_club_pay_amount);
        driver_club_pay_btn = (Button)mDriverInfoView.findViewById(R.id.driver_club_pay_btn);
        // This activity is the only click listener set here, so onClick does not check which view
        // was clicked.
        driver_club_pay_btn.setOnClickListener(this);
        tv_title.setText(getNoticeTitle());
        tv_content.setText(getNoticeContent());
        // Fixed display text; it is not computed from any value.
        tv_payamount.setText("总计：￥1000.0");
        return mDriverInfoView;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each tap, with this activity as the context it uses for
        // inflation and payment.
        ConfirmPayDialog dialog = new ConfirmPayDialog(this);
        dialog.show();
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
        // The back arrow in the title bar closes this screen.
        finish();
    }

    public String getNoticeTitle() {
        return "加入司机俱乐部";
    }

    public String getNoticeContent() {
        return "\t\t俱乐部是司机朋友们值得信赖的家园，无论您在任何地方，我们都将竭力为您提供高附加值的服务，包含免费律师咨询服务、高性价比保险服务以及司机互助等。将来我们还计划为朋友们提供高质量的医疗保险服务、停车住宿服务以及高性价比的汽车修理，为您解除后顾之忧，确保您无忧畅行，一路平安。";
    }
}
