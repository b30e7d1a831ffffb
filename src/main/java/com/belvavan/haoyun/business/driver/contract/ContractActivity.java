/*
 * Shows a contract screen through the common base activity's hooks. loadContentView inflates the
 * contract layout and fills its text with a fixed placeholder. The title hooks give a fixed title,
 * a back arrow that closes the screen, and right-hand title text whose tap opens PayActivity.
 */
package com.belvavan.haoyun.business.driver.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.pay.PayActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.util.DLog;

public class ContractActivity extends CommonBaseActivity {
    private static final String TAG = "ContractActivity";
    private LinearLayout mContentView;
    private TextView mContractContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View loadContentView() {
        prepareContentView();
        return mContentView;
    }

    private void prepareContentView() {
        // The layout is inflated with no parent, so it is handed to the base class as a detached
        // view for it to place.
        mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ware_contract, null);
        mContractContent = (TextView) mContentView.findViewById(R.id.ware_contract_content);
        mContractContent.setText("this is contract");
    }

    @Override
    protected String loadTitle() {
        return "好运168平台";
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
    protected String loadRightTitleText() {
        return "支付";
    }

    @Override
    protected void onRightTitleTxtClick() {
        DLog.d(TAG, "onRightTitleTxtClick ~~");

        // A plain explicit intent carries no extras, so PayActivity gets nothing about this
        // contract from here.
        Intent intent = new Intent(this, PayActivity.class);
        startActivity(intent);
    }
}
