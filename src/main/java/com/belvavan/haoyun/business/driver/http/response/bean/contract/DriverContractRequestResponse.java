/*
 * Read-only view of one contract request: when it was made, the vehicle offered and the
 * merchandise it concerns. Unlike DriverContractResponse it carries no id, contract number or
 * status.
 */
package com.belvavan.haoyun.business.driver.http.response.bean.contract;

import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;

/**
 * A contract request of the driver. created is epoch milliseconds.
 */
public class DriverContractRequestResponse {
	private String created;
	private DriverVehicle vehicle;
	private MerchQuery merchandise;

	public String getCreated() {
		return created;
	}

	public DriverVehicle getVehicle() {
		return vehicle;
	}

	public MerchQuery getMerchandise() {
		return merchandise;
	}
}
