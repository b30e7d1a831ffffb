/*
 * A screen titled from the vehicle_management string, whose content is only an empty TextView. It
 * passes 0 as its left title image, and a click on that image does nothing.
 */
package com.belvavan.haoyun.business.driver.info;

import android.view.View;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

public class DriverVehicleManagementActivity extends CommonBaseActivity {

    @Override
    protected View loadContentView() {
        return new TextView(this);
    }

    @Override
    protected String loadTitle() {
        return getResources().getString(R.string.vehicle_management);
    }

    @Override
    protected int loadLeftTitleImgRes() {
        return 0;
    }

    @Override
    protected void onLeftTitleImgClick() {
        
    }

}
