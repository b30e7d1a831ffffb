/*
 * Request body holding a mobile number and a security code, with setters only; a reflective
 * serializer reads it.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class CheckCodeParam {
	private String mobile;
	private String securityCode;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}
}
