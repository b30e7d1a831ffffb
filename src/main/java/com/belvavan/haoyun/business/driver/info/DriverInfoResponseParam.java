/*
 * Read-only driver profile: contact details, licence data with its class and dates, and the
 * business form with company fields. Only getters exist. allowableId and manageType are ints, so a
 * value that is never set reads 0, which lies outside both documented ranges.
 */
package com.belvavan.haoyun.business.driver.info;

/**
 * Driver profile of GET driver/{id} as the info screen reads it. allowableId 1..4 = A1/A2/B1/B2,
 * manageType 1 个体, 2 公司; dates read "yyyy-MM-dd HH:mm:ss".
 */
public class DriverInfoResponseParam {
	private String realName;
	private String mobilePhone;
	private String email;
	private int allowableId;
	private String drivingLicense;
	/**
	 * birthday, issueDate and verifyDate stay raw text; parse them with the pattern in the class
	 * comment.
	 */
	private String birthday;
	private String issueDate;
	private String verifyDate;
	private int manageType;
	private String companyName;
	private String companyAddr;
	private String comment;

	public String getRealName() {
		return realName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public int getAllowableId() {
		return allowableId;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public String getVerifyDate() {
		return verifyDate;
	}

	public int getManageType() {
		return manageType;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyAddr() {
		return companyAddr;
	}

	public String getComment() {
		return comment;
	}
}
