/*
 * Requests every contract and reports the outcome to the given callback.
 */
package com.belvavan.haoyun.business.driver.contract;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface IContractList {
	/**
	 * 获取所有合同
	 * 
	 * @param  callback
	 */
	void listAllContract(IBusinessCallback callback);
}
