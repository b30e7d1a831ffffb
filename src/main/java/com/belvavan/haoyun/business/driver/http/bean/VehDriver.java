package com.belvavan.haoyun.business.driver.http.bean;

/**
 * Driver record of GET driver/{id} as shown in a contract. manageType "1" is a person, anything
 * else a company.
 */
public class VehDriver {
	private String manageType;
	private String realName;
	private String identifyNumber;
	private String drivingLicense;
	private String mobilePhone;
	private String companyName;

	public String getManageType() {
		return manageType;
	}

	public String getRealName() {
		return realName;
	}

	public String getIdentifyNumber() {
		return identifyNumber;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getCompanyName() {
		return companyName;
	}
}
