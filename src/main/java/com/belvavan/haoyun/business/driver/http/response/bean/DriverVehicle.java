/*
 * Holds one vehicle record as private Serializable fields, each read and written through a getter
 * and setter, with a nested Driver object. Most values, dates, weight and volume included, are
 * kept as Strings. Only empty is a primitive int, while price and maxLoad are Integer and can be
 * null. The owner field is reachable through two accessor pairs.
 */
package com.belvavan.haoyun.business.driver.http.response.bean;

import java.io.Serializable;

public class DriverVehicle implements Serializable {

	/**
	 * A fixed id keeps earlier serialized vehicles readable after compatible changes; changing it
	 * makes those stored forms fail to deserialize.
	 */
	private static final long serialVersionUID = -3907280379858203171L;

	private String id;

	private String licenseNumber;

	private String companyName;

	private String owner;

	private String vehicleType;

	private String useType;

	private String destinationAddr;

	private String brand;

	private String engineId;

	/**
	 * Dates are plain Strings, and nothing here checks or parses their format.
	 */
	private String carValidDate;

	private String drivingLicenseDate;

	private String weight;

	private String volume;

	/**
	 * Being a primitive int, empty reads 0 when never set and can never be null.
	 */
	private int empty;

	/**
	 * Stays null until set, so unboxing an unset price into an int throws NullPointerException.
	 */
	private Integer price;

	private String address;

	private String sourceAddr;

	private String drivingLicense;

	private String comment;

	private String createTime;

	/**
	 * Serializing a vehicle whose driver is non-null throws NotSerializableException unless that
	 * Driver object is Serializable.
	 */
	private Driver driver;

	private String managerType;

	private String status;

	/**
	 * Numeric Integer load, while weight and volume stay Strings; it can be null like price.
	 */
	private Integer maxLoad;
	private String businessInsuranceNo;
	private String dutyInsuranceNo;
	private String payInsuranceNo;
	private String recognition;

	private String specialInfo;

	/**
	 * No setter validates its argument; null and empty strings are stored as given.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getRecognition() {
		return recognition;
	}

	public void setRecognition(String recognition) {
		this.recognition = recognition;
	}

	public String getEngineId() {
		return engineId;
	}

	public void setEngineId(String engineId) {
		this.engineId = engineId;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public Driver getDriver() {
		return driver;
	}

	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The parameter is spelled adress but is written into the address field.
	 */
	public void setAddress(String adress) {
		this.address = adress;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getSourceAddr() {
		return sourceAddr;
	}

	public void setSourceAddr(String sourceAddr) {
		this.sourceAddr = sourceAddr;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getManagerType() {
		return managerType;
	}

	public void setManagerType(String managerType) {
		this.managerType = managerType;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDestinationAddr() {
		return destinationAddr;
	}

	public void setDestinationAddr(String destinationAddr) {
		this.destinationAddr = destinationAddr;
	}

	/**
	 * Returns 0 for a vehicle whose empty value was never set.
	 */
	public int getEmpty() {
		return empty;
	}

	public void setEmpty(int empty) {
		this.empty = empty;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCarValidDate() {
		return carValidDate;
	}

	public void setCarValidDate(String carValidDate) {
		this.carValidDate = carValidDate;
	}

	/**
	 * May return null; callers comparing loads must check before unboxing.
	 */
	public Integer getMaxLoad() {
		return maxLoad;
	}

	public void setMaxLoad(Integer maxLoad) {
		this.maxLoad = maxLoad;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Reads the same owner field as getOwner.
	 */
	public String getOwnner() {
		return owner;
	}

	/**
	 * Writes the same owner field as setOwner, so whichever setter runs last wins.
	 */
	public void setOwnner(String ownner) {
		this.owner = ownner;
	}

	public String getBusinessInsuranceNo() {
		return businessInsuranceNo;
	}

	public void setBusinessInsuranceNo(String businessInsuranceNo) {
		this.businessInsuranceNo = businessInsuranceNo;
	}

	public String getDutyInsuranceNo() {
		return dutyInsuranceNo;
	}

	public void setDutyInsuranceNo(String dutyInsuranceNo) {
		this.dutyInsuranceNo = dutyInsuranceNo;
	}

	public String getPayInsuranceNo() {
		return payInsuranceNo;
	}

	public void setPayInsuranceNo(String payInsuranceNo) {
		this.payInsuranceNo = payInsuranceNo;
	}

	public String getDrivingLicenseDate() {
		return drivingLicenseDate;
	}

	/**
	 * Stored as an unparsed String like carValidDate.
	 */
	public void setDrivingLicenseDate(String drivingLicenseDate) {
		this.drivingLicenseDate = drivingLicenseDate;
	}

	public String getSpecialInfo() {
		return specialInfo;
	}

	public void setSpecialInfo(String specialInfo) {
		this.specialInfo = specialInfo;
	}

}
