/*
 * Carries one mobile number, written through its only setter; the class has no getter.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class GetSecurityCodeParam {
	private String mobile;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
