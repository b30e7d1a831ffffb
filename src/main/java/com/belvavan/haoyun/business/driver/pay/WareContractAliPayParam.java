/*
 * Holds the contract id, payer id and payer type that PayActivity serializes with Gson into the
 * Alipay request body. The JSON keys come from these field names, so renaming a field changes the
 * body.
 */
package com.belvavan.haoyun.business.driver.pay;

public class WareContractAliPayParam {
	private int contractId;
	private String payerId;
	private int payerType;
	public int getContractId() {
		return contractId;
	}
	public void setContractId(int contractId) {
		this.contractId = contractId;
	}
	public String getPayerId() {
		return payerId;
	}
	public void setPayerId(String payerId) {
		this.payerId = payerId;
	}
	public int getPayerType() {
		return payerType;
	}
	public void setPayerType(int payerType) {
		this.payerType = payerType;
	}
}
