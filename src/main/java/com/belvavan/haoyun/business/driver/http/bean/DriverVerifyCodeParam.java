/*
 * Request body for asking for a verification code: a mobile number and a type, both filled through
 * setters.
 */
package com.belvavan.haoyun.business.driver.http.bean;

/**
 * type "1": code for registering.
 */
public class DriverVerifyCodeParam {
	private String mobile;
	private String type;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setType(String type) {
		this.type = type;
	}
}
