/*
 * Request parameter describing a driver's new vehicle, with 24 fields all set through one
 * positional constructor and changeable through setters. Most values are strings, so dates,
 * weights and volumes keep whatever text the caller supplies. Four values are boxed Integers. Two
 * names differ between the field and its accessors (maxLoad and DutyInsuranceNo), so a mapper that
 * reads fields and one that reads getters and setters produce different keys for them.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class DriverNewVehicleParam {
	private String driverId; // 车主电话
	private String licenseNumber; // 车牌号
	private String recognition; // 车辆识别码
	private String engineId;// 发动机编号
	/**
	 * vehicleType, useType, price and empty are boxed Integers, so each may be null when the
	 * caller passes null, and reading one into an int unboxes it and throws NullPointerException
	 * on null.
	 */
	private Integer vehicleType; // 车辆类型（自有车）
	private Integer useType; // 视同类型（商务和普通）
	private String owner; // 车辆所有者
	private String address;// 车辆住址
	private String sourceAddr;// 默认出发地
	private String destinationAddr;// 默认目的地
	private Integer price;// 运价
	private String volume;// 容积
	private String weight;// 自重
	private String maxLoad; // 核定载重
	private Integer empty; // 车货空载
	private String brand;// 型号
	private String carValidDate;// 车辆有效期
	private String comment; // 其他备注
	private String businessInsuranceNo;// 商业保险号码
	/**
	 * Field name starts with a capital; a field-based mapper emits the key DutyInsuranceNo, while
	 * bean accessors expose dutyInsuranceNo.
	 */
	private String DutyInsuranceNo; // 交强险号码
	private String payInsuranceNo; // 物流保单号
	private String drivingLicenseDate;// 行驶证有效间
	private String specialInfo; // 特殊说明
	/**
	 * Not one of the commented vehicle fields; the constructor sets it first, from its first
	 * argument.
	 */
	private String id;

	/**
	 * The 24 arguments must come in this order, id first and driverId second, which is not the
	 * field order. Many adjacent arguments share a type, such as volume, weight and maxload, so
	 * the compiler will not catch two of them swapped.
	 */
	public DriverNewVehicleParam(String id, String driverId,
			String licenseNumber, String recognition, String engineId,
			Integer vehicleType, Integer useType, String owner,
			String address, String sourceAddr, String destinationAddr,
			Integer price, String volume, String weight, String maxload,
			Integer empty, String brand, String carValidDate, String comment,
			String businessInsuranceNo, String DutyInsuranceNo,
			String payInsuranceNo, String drivingLicenseDate, String specialInfo) {
		this.id = id;
		this.driverId = driverId;
		this.licenseNumber = licenseNumber;
		this.recognition = recognition;
		this.engineId = engineId;
		this.vehicleType = vehicleType;
		this.useType = useType;
		this.owner = owner;
		this.address = address;
		this.sourceAddr = sourceAddr;
		this.destinationAddr = destinationAddr;
		this.price = price;
		this.volume = volume;
		this.weight = weight;
		// The parameter maxload feeds the field maxLoad, which differs only in case.
		this.maxLoad = maxload;
		this.empty = empty;
		this.brand = brand;
		this.carValidDate = carValidDate;
		this.comment = comment;
		this.businessInsuranceNo = businessInsuranceNo;
		this.DutyInsuranceNo = DutyInsuranceNo;
		this.payInsuranceNo = payInsuranceNo;
		this.drivingLicenseDate = drivingLicenseDate;
		this.specialInfo = specialInfo;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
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

	public Integer getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(Integer vehicleType) {
		this.vehicleType = vehicleType;
	}

	public Integer getUseType() {
		return useType;
	}

	public void setUseType(Integer useType) {
		this.useType = useType;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSourceAddr() {
		return sourceAddr;
	}

	public void setSourceAddr(String sourceAddr) {
		this.sourceAddr = sourceAddr;
	}

	public String getDestinationAddr() {
		return destinationAddr;
	}

	public void setDestinationAddr(String destinationAddr) {
		this.destinationAddr = destinationAddr;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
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

	/**
	 * The accessor pair is named Maxload while the field is maxLoad, so bean introspection yields
	 * the property maxload and field-based mapping yields maxLoad.
	 */
	public String getMaxload() {
		return maxLoad;
	}

	public void setMaxload(String maxload) {
		this.maxLoad = maxload;
	}

	public Integer getEmpty() {
		return empty;
	}

	public void setEmpty(Integer empty) {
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getBusinessInsuranceNo() {
		return businessInsuranceNo;
	}

	public void setBusinessInsuranceNo(String businessInsuranceNo) {
		this.businessInsuranceNo = businessInsuranceNo;
	}

	public String getDutyInsuranceNo() {
		return DutyInsuranceNo;
	}

	/**
	 * No this prefix is needed because the parameter dutyInsuranceNo and the field DutyInsuranceNo
	 * differ in case.
	 */
	public void setDutyInsuranceNo(String dutyInsuranceNo) {
		DutyInsuranceNo = dutyInsuranceNo;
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

	public void setDrivingLicenseDate(String drivingLicenseDate) {
		this.drivingLicenseDate = drivingLicenseDate;
	}

	public String getSpecialInfo() {
		return specialInfo;
	}

	public void setSpecialInfo(String specialInfo) {
		this.specialInfo = specialInfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
