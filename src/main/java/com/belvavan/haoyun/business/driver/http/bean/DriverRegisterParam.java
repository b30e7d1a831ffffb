/*
 * Registration request holding a mobile number, password, security code and real name, built empty
 * or all at once through the four-argument constructor.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class DriverRegisterParam {
	private String mobilePhone;
	private String password;
	private String securityCode;
	private String realName;

	public DriverRegisterParam() {
		super();
	}

	/**
	 * Order is realName, mobile, password, securityCode, not the field order.
	 */
	public DriverRegisterParam(String realName,String mobile,String password,String securityCode) {
		super();
		this.mobilePhone = mobile;
		this.password = password;
		this.securityCode = securityCode;
		this.realName = realName;
	}

	/**
	 * Accessors use the name mobile, while the field is mobilePhone, so getter-based and
	 * field-based mapping give different keys.
	 */
	public String getMobile() {
		return mobilePhone;
	}

	public void setMobile(String mobile) {
		this.mobilePhone = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
