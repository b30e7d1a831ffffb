package com.belvavan.haoyun.business.driver.http.response.bean;

/**
 * Body of POST driver/{mobile}/token. statusCode is set only when the login failed ("404", "403").
 */
public class DriverLoginResponse {
	private String statusCode;
	private String userId;
	private DriverToken token;

	public String getStatusCode() {
		return statusCode;
	}

	public String getUserId() {
		return userId;
	}

	public DriverToken getToken() {
		return token;
	}
}
