/*
 * Write-only message row: title, summary and date are set through setters and have no getters
 * here.
 */
package com.belvavan.haoyun.business.driver.msgbox;

public class MessageItem {
	private String title;
	private String summary;
	private String date;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
