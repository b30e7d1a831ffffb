/*
 * Holds the display text for one row of the driver request list. DriverRequestFragment fills one
 * item per response and falls back to placeholder text when the vehicle or merchandise is missing.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.driver_request;

public class DriverRequestContractItem {
	private String driverName;	//司机名
	private String contractTime;	//签合同时间
	private String merchName;	//货物名称
	private String from;	//发货
	private String to;		//收货
	/**
	 * Stays null when the response has no merchandise, because no placeholder is set for it,
	 * unlike the other text fields.
	 */
	private String supplyName; 	//货主
	
	
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getContractTime() {
		return contractTime;
	}
	public void setContractTime(String contractTime) {
		this.contractTime = contractTime;
	}
	public String getMerchName() {
		return merchName;
	}
	public void setMerchName(String merchName) {
		this.merchName = merchName;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getSupplyName() {
		return supplyName;
	}
	public void setSupplyName(String supplyName) {
		this.supplyName = supplyName;
	}
	
	
}
