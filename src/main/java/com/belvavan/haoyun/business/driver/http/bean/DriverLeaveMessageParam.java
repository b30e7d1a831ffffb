/*
 * Request body for a message between a driver and a supply, with setters only; unset fields stay
 * null when a reflective serializer reads it.
 */
package com.belvavan.haoyun.business.driver.http.bean;

/**
 * direction "0": written by the driver to the supply side.
 */
public class DriverLeaveMessageParam {
	private String driverId;
	private String supplyId;
	private String content;
	private String direction;

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setSupplyId(String supplyId) {
		this.supplyId = supplyId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Takes any string; the class comment gives a meaning only for "0".
	 */
	public void setDirection(String direction) {
		this.direction = direction;
	}
}
