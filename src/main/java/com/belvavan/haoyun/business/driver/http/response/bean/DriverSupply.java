/*
 * Serializable shipper reference: id, real name and mobile phone, readable only through getters.
 * SessionSupply reuses it unchanged for a session's shipper.
 */
package com.belvavan.haoyun.business.driver.http.response.bean;

import java.io.Serializable;

public class DriverSupply implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String realName;
	private String mobilePhone;

	public String getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}
}
