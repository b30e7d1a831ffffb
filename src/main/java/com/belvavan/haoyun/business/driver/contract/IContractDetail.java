/*
 * Looks up one contract by ID and reports the outcome to the given callback.
 */
package com.belvavan.haoyun.business.driver.contract;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface IContractDetail {
	/**
	 * 根据合同Id 获取合同详情
	 * 
	 * @param  callback
	 */
	void contractDetail(String ContractId,IBusinessCallback callback);
}
