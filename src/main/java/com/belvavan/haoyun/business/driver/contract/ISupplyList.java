/*
 * Requests one supplier's details by ID and reports the outcome to the callback.
 */
package com.belvavan.haoyun.business.driver.contract;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface ISupplyList {
	/**
	 * 获取货源详细信息
	 * 
	 * @param  callback
	 */
	void listSupplyInfo(String supplyId,IBusinessCallback callback);
}
