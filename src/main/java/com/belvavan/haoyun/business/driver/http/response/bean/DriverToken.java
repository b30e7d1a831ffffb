/*
 * Two-key token carried inside the login response; both keys are read-only text.
 */
package com.belvavan.haoyun.business.driver.http.response.bean;

public class DriverToken {
	private String accessKey;
	private String securityKey;

	public String getAccessKey() {
		return accessKey;
	}

	public String getSecurityKey() {
		return securityKey;
	}
}
