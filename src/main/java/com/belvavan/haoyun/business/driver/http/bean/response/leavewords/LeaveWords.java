package com.belvavan.haoyun.business.driver.http.bean.response.leavewords;

/**
 * One message of GET leave/. created is epoch milliseconds; direction "0" was written by the driver.
 */
public class LeaveWords {
	private String id;
	private String content;
	private String direction;
	private String created;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getDirection() {
		return direction;
	}

	public String getCreated() {
		return created;
	}
}
