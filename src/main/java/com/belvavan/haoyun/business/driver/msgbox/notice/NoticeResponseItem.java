package com.belvavan.haoyun.business.driver.msgbox.notice;

/**
 * One notice of GET notice. content is HTML.
 */
public class NoticeResponseItem {
	private String title;
	private String content;
	private String createTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
