/*
 * Read-only contract as returned for the driver: identifiers, status, money fields, two dates, and
 * the nested vehicle and merchandise. Money amounts and dates stay text, so callers parse them.
 */
package com.belvavan.haoyun.business.driver.http.response.bean.contract;

import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;

/**
 * A contract of the driver. status is a number as text, created is epoch milliseconds.
 */
public class DriverContractResponse {
	private String id;
	private String contractNo;
	private String status;
	private String created;
	private String price;
	private String cashPledge;
	private String getDate;
	private String loadingDate;
	private DriverVehicle vehicle;
	private MerchQuery merchandise;

	public String getId() {
		return id;
	}

	public String getContractNo() {
		return contractNo;
	}

	public String getStatus() {
		return status;
	}

	public String getCreated() {
		return created;
	}

	public String getPrice() {
		return price;
	}

	public String getCashPledge() {
		return cashPledge;
	}

	/**
	 * This is the standard bean getter for the getDate field, unlike MerchQuery, where the same
	 * field is read through getgetDate.
	 */
	public String getGetDate() {
		return getDate;
	}

	public String getLoadingDate() {
		return loadingDate;
	}

	public DriverVehicle getVehicle() {
		return vehicle;
	}

	public MerchQuery getMerchandise() {
		return merchandise;
	}
}
