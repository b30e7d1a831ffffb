package com.belvavan.haoyun.common.check;

public class AuctionCheckUtils {

	/**
	 * True when the text is a whole number written with the digits 0-9. Prices go on to
	 * Integer.parseInt and are stored as Integer, as is maxLoad, so decimals are not numbers here.
	 */
	public static boolean checkIsNumber(String s) {
		return s != null && s.matches("[0-9]+");
	}
}
