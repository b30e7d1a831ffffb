package com.belvavan.haoyun.business.driver.msgbox.session.leavelist;

/**
 * One row of the message list. created reads "yyyy-MM-dd HH:mm:ss"; direction "0" was written by
 * the driver.
 */
public class LeaveWordsItem {
	private String id;
	private String content;
	private String direction;
	private String created;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
