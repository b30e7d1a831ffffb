package com.belvavan.haoyun.business.driver.http.bean.response.session;

public class SessionSupply {
	private String id;
	private String realName;

	public String getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}
}
