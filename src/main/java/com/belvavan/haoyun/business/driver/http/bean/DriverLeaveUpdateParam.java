/*
 * Request body naming a driver, a supply and a direction, with setters only; unset fields stay
 * null.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class DriverLeaveUpdateParam {
	private String driverId;
	private String supplyId;
	private String direction;

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setSupplyId(String supplyId) {
		this.supplyId = supplyId;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
