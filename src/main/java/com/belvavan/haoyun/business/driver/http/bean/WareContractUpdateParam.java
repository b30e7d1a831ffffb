package com.belvavan.haoyun.business.driver.http.bean;

/**
 * status is the contract status bit to set, e.g. 1 confirmed, 16 finished by the driver.
 */
public class WareContractUpdateParam {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
