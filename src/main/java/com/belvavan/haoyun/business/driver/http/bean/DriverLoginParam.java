package com.belvavan.haoyun.business.driver.http.bean;

/**
 * password is the MD5 of the plain text.
 */
public class DriverLoginParam {
	private String mobile;
	private String password;

	public DriverLoginParam(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
	}
}
