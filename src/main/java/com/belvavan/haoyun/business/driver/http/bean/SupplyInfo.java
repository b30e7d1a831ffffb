package com.belvavan.haoyun.business.driver.http.bean;

/**
 * Supply side of GET supply/{id}. supplyType "1" is a person, anything else a company.
 */
public class SupplyInfo {
	private String supplyType;
	private String realName;
	private String identifyNumber;
	private String mobilePhone;
	private String companyName;

	public String getSupplyType() {
		return supplyType;
	}

	public String getRealName() {
		return realName;
	}

	public String getIdentifyNumber() {
		return identifyNumber;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getCompanyName() {
		return companyName;
	}
}
