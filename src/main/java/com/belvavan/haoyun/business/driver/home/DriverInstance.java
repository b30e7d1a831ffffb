package com.belvavan.haoyun.business.driver.home;

import android.text.TextUtils;

/**
 * Profile of the logged-in driver (the JSON of GET driver/{id}), kept in memory once set. Codes:
 * allowable 1..4 = A1/A2/B1/B2, manageType 1 个体, 2 公司, sex "2" 女.
 */
public class DriverInstance {
	private static DriverInstance instance;

	private String id;
	private String realName;
	private String mobilePhone;
	private String sex;
	private String hobit;
	private String qq;
	private String weixinId;
	private String email;
	private String birth;
	private String identifyNum;
	private String userName;
	private String drivingLicense;
	private Integer allowable;
	private String issueDate;
	private String verifyDate;
	private Integer health;
	private Integer manageType;
	private String companyName;
	private String companyAddr;
	private String comment;

	/**
	 * Null until a profile has been loaded or saved.
	 */
	public static DriverInstance getInstance() {
		return instance;
	}

	public static void setInstance(DriverInstance di) {
		instance = di;
	}

	/**
	 * True when the fields the info screen (DriverInfoActivity) requires are all filled in.
	 */
	public static boolean hasCompleteInfo() {
		DriverInstance di = instance;
		return di != null && !TextUtils.isEmpty(di.realName) && !TextUtils.isEmpty(di.mobilePhone)
				&& !TextUtils.isEmpty(di.issueDate) && !TextUtils.isEmpty(di.verifyDate)
				&& !TextUtils.isEmpty(di.drivingLicense) && !TextUtils.isEmpty(di.companyName)
				&& !TextUtils.isEmpty(di.companyAddr);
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

	public String getWeixinId() {
		return weixinId;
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

	public String getIdentifyNum() {
		return identifyNum;
	}

	public String getUserName() {
		return userName;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
