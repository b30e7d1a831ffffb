/*
 * Caches the row views that DriverRequestAdapter looks up once per inflated row and then reuses.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView fromTo;
	public TextView merchName;
	public ImageView indicator;
	public TextView time;
	public TextView supplyName;
}
