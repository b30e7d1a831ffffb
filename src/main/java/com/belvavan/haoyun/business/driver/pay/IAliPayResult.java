/*
 * Declares one hook that takes a payment amount, a status code and a business callback to report
 * the outcome onward.
 */
package com.belvavan.haoyun.business.driver.pay;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface IAliPayResult {
	void AliPayResult(int money, int status, IBusinessCallback callback);
}
