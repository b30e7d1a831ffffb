/*
 * Serializable driver reference holding an id and a real name, both readable only through getters.
 */
package com.belvavan.haoyun.business.driver.http.response.bean;

import java.io.Serializable;

public class Driver implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String realName;

	public String getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}
}
