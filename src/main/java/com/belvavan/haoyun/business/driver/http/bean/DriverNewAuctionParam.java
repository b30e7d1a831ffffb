/*
 * Request parameter for a driver's new auction entry: six strings, all given through the
 * constructor, that setters can change later. The price travels as a String here, while
 * DriverNewVehicleParam holds its price as an Integer.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class DriverNewAuctionParam {
	private String driverId;
	private String slogan;
	private String price;
	private String sourceAddress;
	private String destinationAddress;
	private String id;

	/**
	 * Takes id first and driverId second, not in field order, so positional callers must follow
	 * this signature and not the field list.
	 */
	public DriverNewAuctionParam(String id, String driverId, String slogan, String price,
			String sourceAddress, String destinationAddress) {
		this.id = id;
		this.driverId = driverId;
		this.slogan = slogan;
		this.price = price;
		this.sourceAddress = sourceAddress;
		this.destinationAddress = destinationAddress;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
