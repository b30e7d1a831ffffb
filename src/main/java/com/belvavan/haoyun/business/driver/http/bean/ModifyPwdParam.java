package com.belvavan.haoyun.business.driver.http.bean;

/**
 * password is the MD5 of the new password.
 */
public class ModifyPwdParam {
	private String mobile;
	private String password;
	private String type;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setType(String type) {
		this.type = type;
	}
}
