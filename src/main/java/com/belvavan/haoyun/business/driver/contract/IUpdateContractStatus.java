/*
 * Sets a contract's status from a numeric contract ID and status ID and reports the outcome to the
 * callback.
 */
package com.belvavan.haoyun.business.driver.contract;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface IUpdateContractStatus {
	/**
	 * 更新合同状态
	 * 
	 * @param  callback
	 */
	void updateContractStatus(int id,int statusId,IBusinessCallback callback);
}
