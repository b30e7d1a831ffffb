/*
 * Serializable record of one shipment offer: the goods, the route, the price, three dates, a free
 * comment, a physical status number and the shipper as a nested DriverSupply. Both contract beans
 * embed it as their merchandise, and the class only hands its values out through getters.
 */
package com.belvavan.haoyun.business.driver.http.response.bean;

import java.io.Serializable;

/**
 * A merchandise offered by a supply side. getDate is the arrival date, so its getter is getgetDate.
 */
public class MerchQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * count is an int, so an absent value reads 0.
	 */
	private int count;
	private String shape;
	/**
	 * weight and volume stay text, unlike count, so a reader must parse them itself.
	 */
	private String weight;
	private String volume;
	private String sourceAddr;
	private String destinationAddr;
	private String price;
	private String createTime;
	private String loadingDate;
	private String getDate;
	private String comment;
	private int physicalStat;
	/**
	 * DriverSupply is itself Serializable, which lets the whole record, shipper included, be
	 * serialized.
	 */
	private DriverSupply supply;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getShape() {
		return shape;
	}

	public String getWeight() {
		return weight;
	}

	public String getVolume() {
		return volume;
	}

	public String getSourceAddr() {
		return sourceAddr;
	}

	public String getDestinationAddr() {
		return destinationAddr;
	}

	public String getPrice() {
		return price;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLoadingDate() {
		return loadingDate;
	}

	public String getgetDate() {
		return getDate;
	}

	public String getComment() {
		return comment;
	}

	public int getPhysicalStat() {
		return physicalStat;
	}

	public DriverSupply getSupply() {
		return supply;
	}
}
