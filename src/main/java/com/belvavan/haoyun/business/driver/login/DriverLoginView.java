/*
 * Supplies the driver login screen's BaseLoginView with its four login images, in the order
 * listed.
 */
package com.belvavan.haoyun.business.driver.login;

import android.content.Context;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.view.BaseLoginView;

/**
 * 司机登录页面view
 */
public class DriverLoginView extends BaseLoginView {

	public DriverLoginView(Context context) {
		super(context);
	}

	@Override
	protected int[] loadImageDrawableArray() {
		return new int[] {
			R.drawable.login_img_1,
			R.drawable.login_img_2,
			R.drawable.login_img_3,
			R.drawable.login_img_4
		};
	}
}
