/*
 * Request body holding title, content, user id and user type, with setters only; any field left
 * unset stays null when a reflective serializer reads it.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class DriverFeedbackParam {
	private String title;
	private String content;
	private String userId;
	private String userType;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
