package com.belvavan.haoyun.business.driver.contract.manage.status.adapter;

/**
 * Data for one row of StateAdapter. contractTime must be a decimal string of milliseconds since
 * the epoch, because StateAdapter parses it with Long.valueOf. Any field that is never set stays
 * null.
 */
public class ContractStateItem {
	private String merchName; //货物名称
	private String supplyName; //供应商名称
	private String supplyStatus; //供应商合同状态
	private String driverName; //司机名称
	private String driverStatus; //司机合同状态
	private String contractTime; //合同时间
	/**
	 * @return the merchName
	 */
	public String getMerchName() {
		return merchName;
	}
	/**
	 * @param merchName the merchName to set
	 */
	public void setMerchName(String merchName) {
		this.merchName = merchName;
	}
	/**
	 * @return the contractTime
	 */
	public String getContractTime() {
		return contractTime;
	}
	/**
	 * @param contractTime the contractTime to set
	 */
	public void setContractTime(String contractTime) {
		this.contractTime = contractTime;
	}
	/**
	 * @return the supplyName
	 */
	public String getSupplyName() {
		return supplyName;
	}
	/**
	 * @param supplyName the supplyName to set
	 */
	public void setSupplyName(String supplyName) {
		this.supplyName = supplyName;
	}
	/**
	 * @return the supplyStatus
	 */
	public String getSupplyStatus() {
		return supplyStatus;
	}
	/**
	 * @param supplyStatus the supplyStatus to set
	 */
	public void setSupplyStatus(String supplyStatus) {
		this.supplyStatus = supplyStatus;
	}
	/**
	 * @return the driverName
	 */
	public String getDriverName() {
		return driverName;
	}
	/**
	 * @param driverName the driverName to set
	 */
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	/**
	 * @return the driverStatus
	 */
	public String getDriverStatus() {
		return driverStatus;
	}
	/**
	 * @param driverStatus the driverStatus to set
	 */
	public void setDriverStatus(String driverStatus) {
		this.driverStatus = driverStatus;
	}
}
