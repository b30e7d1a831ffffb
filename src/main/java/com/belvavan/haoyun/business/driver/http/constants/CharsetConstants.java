/*
 * Holds the UTF-8 charset name as a shared string constant.
 */
package com.belvavan.haoyun.business.driver.http.constants;

public class CharsetConstants {
	public static final String UTF_8 = "UTF-8";
}
