/*
 * Read-only value for one row: the constructor fills all seven strings and only getters follow, so
 * a changed row needs a new object.
 */
package com.belvavan.haoyun.business.driver.home.mystatus;

/**
 * One row of the status list (vehicle or auction); all values are display text.
 */
public class MyStatusItem {
	private String statusType;
	private String fromTo;
	private String price;
	private String status;
	private String timeType;
	private String time;
	private String ad;

	/**
	 * Arguments are stored as given, nulls included, in the order the fields are declared.
	 */
	public MyStatusItem(String statusType, String fromTo, String price, String status, String timeType,
			String time, String ad) {
		this.statusType = statusType;
		this.fromTo = fromTo;
		this.price = price;
		this.status = status;
		this.timeType = timeType;
		this.time = time;
		this.ad = ad;
	}

	public String getStatusType() {
		return statusType;
	}

	public String getFromTo() {
		return fromTo;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	public String getTimeType() {
		return timeType;
	}

	public String getTime() {
		return time;
	}

	public String getAd() {
		return ad;
	}
}
