/*
 * Requests one driver's details by ID and reports the outcome to the callback.
 */
package com.belvavan.haoyun.business.driver.contract;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface IDriverListInfo {
	/**
	 * 获取司机详细信息
	 * 
	 * @param  callback
	 */
	void listDriverInfo(String DriverId,IBusinessCallback callback);
}
