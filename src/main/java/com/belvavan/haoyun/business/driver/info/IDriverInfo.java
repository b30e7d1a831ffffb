/*
 * Contract for fetching the driver's info, with results delivered through IBusinessCallback.
 */
package com.belvavan.haoyun.business.driver.info;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface IDriverInfo {
	public void getDriverInfo(IBusinessCallback callback) ;
}
