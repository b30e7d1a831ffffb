/*
 * Request body fixed by its constructor, an id and a mobiles string, with no accessors.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class DriverInviteParam {
	private String id;
	private String mobiles;

	public DriverInviteParam(String id, String mobiles) {
		this.id = id;
		this.mobiles = mobiles;
	}
}
