/*
 * Read-only record of one auction: the two route ends, price, slogan, end time and the vehicle
 * offered. Every field is text except the nested DriverVehicle.
 */
package com.belvavan.haoyun.business.driver.http.response.bean;

/**
 * A driver's auction. The addresses read "<province>-<city>".
 */
public class DriverBidinfo {
	private String id;
	private String sourceAddress;
	private String destinationAddress;
	private String price;
	private String slogan;
	/**
	 * endTime stays raw text; a reader must parse it before comparing times.
	 */
	private String endTime;
	private DriverVehicle vehicle;

	public String getId() {
		return id;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public String getPrice() {
		return price;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getEndTime() {
		return endTime;
	}

	public DriverVehicle getVehicle() {
		return vehicle;
	}
}
