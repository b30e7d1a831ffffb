/*
 * Builds every server endpoint address by joining the configured host with a fixed path, and hands
 * them out through static getters. Each getter returns the same string on every call.
 */
package com.belvavan.haoyun.business.driver.http.constants;

public class DriverUrlConstants {
	// The server address is a setting (system property haoyun.server), with this address as the default.
	private static final String SERVER_HOST = System.getProperty("haoyun.server", "http://203.0.113.10:8080/haoyunserver/api/");
	/**
	 * SERVER_HOST is read once when the class initialises, so setting the property later has no
	 * effect. Joining adds no separator: a host of x/api/ gives x/api/driver/, but x/api gives
	 * x/apidriver/.
	 */
	private static final String BASE = SERVER_HOST + "driver/";
	/**
	 * This path and VERTIFY_CODE, VERSION and MERCH have no trailing slash, so a caller adding a
	 * segment must supply one.
	 */
	private static final String FINDPASS = SERVER_HOST +  "findpass";
	private static final String VERTIFY_CODE = SERVER_HOST +  "seccode";
	private static final String VERSION = SERVER_HOST +  "apps";
	
	private static final String MERCH = SERVER_HOST +  "merch";
	/**
	 * CONTRACT_BASE, LEAVE, REQUEST and SUPPLY end with a slash, ready for a segment to be
	 * appended.
	 */
	private static final String CONTRACT_BASE = SERVER_HOST + "contract/";
	private static final String LEAVE = SERVER_HOST + "leave/";
	
	private static final String REQUEST = SERVER_HOST + "request/";
	/**
	 * SESSION_BASE, NOTICE_BASE and FEEDBACK_BASE end without a slash, unlike the other base
	 * paths.
	 */
	private static final String SESSION_BASE = SERVER_HOST + "session";
	
	private static final String NOTICE_BASE = SERVER_HOST + "notice";
	private static final String FEEDBACK_BASE = SERVER_HOST + "feedback";
    private static final String SUPPLY = SERVER_HOST + "supply/";

	public static String getBaseUrl() {
		return BASE;
	}

	public static final String getContractUrl() {
		return CONTRACT_BASE;
	}

	public static final String getMerchUrl() {
		return MERCH;
	}
	
	public static final String getRequestUrl() {
		return REQUEST;
	}
	public static final String getLeaveUrl() {
		return LEAVE;
	}
	
	public static final String getSessionUrl() {
		return SESSION_BASE;
	}
	
	public static final String getNoticeUrl() {
		return NOTICE_BASE;
	}
	
	public static final String getFeedbackUrl() {
		return FEEDBACK_BASE;
	}

    public static String getSupply() {
        return SUPPLY;
    }

	public static String getFindpass() {
		return FINDPASS;
	}

	public static String getVertifyCode() {
		return VERTIFY_CODE;
	}

	public static String getVersion() { return VERSION;}
	
}
