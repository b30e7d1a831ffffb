/*
 * Mutable driver profile of strings and nullable Integer codes, with a getter and a setter for
 * every field. It serves as the request body and as the base of the in-memory profile that
 * DriverInstance keeps. Nothing here validates or converts a value.
 */
package com.belvavan.haoyun.business.driver.http.bean;

/**
 * Driver profile sent with PUT driver/{id}. Codes: allowable 1..4 = A1/A2/B1/B2, manageType 1 个体,
 * 2 公司, health 0 良好 (-1 unknown). A code left null is not sent.
 */
public class DriverInfoParam {
	private String id;
	/**
	 * realName, mobilePhone, drivingLicense, issueDate, verifyDate, companyName and companyAddr
	 * are the fields DriverInstance.hasCompleteInfo needs non-empty; clearing any one makes the
	 * profile count as incomplete.
	 */
	private String realName;
	private String mobilePhone;
	private String drivingLicense;
	private String identifyNum;
	/**
	 * Boxed, so an unset code (null) stays apart from every real code.
	 */
	private Integer allowable;
	/**
	 * Dates are kept as plain strings; nothing here parses them or checks their format.
	 */
	private String issueDate;
	private String verifyDate;
	/**
	 * 0 is a real health value, so an int default of 0 would claim a health state the user never
	 * chose; null keeps it unset.
	 */
	private Integer health;
	private Integer manageType;
	private String companyName;
	private String companyAddr;
	private String email;
	private String birth;
	private String comment;
	private String sex;
	private String hobit;
	private String qq;
	private String weixinId;
	private String userName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public void setIdentifyNum(String identifyNum) {
		this.identifyNum = identifyNum;
	}

	public Integer getAllowable() {
		return allowable;
	}

	public void setAllowable(Integer allowable) {
		this.allowable = allowable;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getVerifyDate() {
		return verifyDate;
	}

	public void setVerifyDate(String verifyDate) {
		this.verifyDate = verifyDate;
	}

	public Integer getHealth() {
		return health;
	}

	public void setHealth(Integer health) {
		this.health = health;
	}

	public Integer getManageType() {
		return manageType;
	}

	public void setManageType(Integer manageType) {
		this.manageType = manageType;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddr() {
		return companyAddr;
	}

	public void setCompanyAddr(String companyAddr) {
		this.companyAddr = companyAddr;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHobit() {
		return hobit;
	}

	public void setHobit(String hobit) {
		this.hobit = hobit;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * These getters sit apart from their setters, at the end of the class.
	 */
	public String getIdentifyNum() {
		return identifyNum;
	}

	public String getWeixinId() {
		return weixinId;
	}

	public String getUserName() {
		return userName;
	}
}
