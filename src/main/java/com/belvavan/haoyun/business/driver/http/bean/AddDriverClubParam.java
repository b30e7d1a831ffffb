/*
 * Carries one driver id string as a request parameter, with a plain getter and setter.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class AddDriverClubParam {
	private String dirverId;

	public String getDirverId() {
		return dirverId;
	}

	public void setDirverId(String dirverId) {
		this.dirverId = dirverId;
	}

}
