/*
 * Response bean for a session: two strings plus nested driver and supply objects, each filled
 * through setters.
 */
package com.belvavan.haoyun.business.driver.http.bean.response.session;

public class Session {
	private String newLeaveWords;
	private String lastTimeStamp;
	private SessionDriver driver;
	private SessionSupply supply;

	public String getNewLeaveWords() {
		return newLeaveWords;
	}

	public void setNewLeaveWords(String newLeaveWords) {
		this.newLeaveWords = newLeaveWords;
	}

	public String getLastTimeStamp() {
		return lastTimeStamp;
	}

	public void setLastTimeStamp(String lastTimeStamp) {
		this.lastTimeStamp = lastTimeStamp;
	}

	public SessionDriver getDriver() {
		return driver;
	}

	public void setDriver(SessionDriver driver) {
		this.driver = driver;
	}

	public SessionSupply getSupply() {
		return supply;
	}

	public void setSupply(SessionSupply supply) {
		this.supply = supply;
	}

	/**
	 * Nested driver and supply appear through their own toString, and any unset field prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "Session [newLeaveWords=" + newLeaveWords + ", lastTimeStamp="
				+ lastTimeStamp + ", driver=" + driver + ", supply=" + supply
				+ "]";
	}

}
