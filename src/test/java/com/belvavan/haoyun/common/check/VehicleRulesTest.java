/*
 * Pins the vehicle and auction input checks. checkIsNumber accepts only plain ASCII digits and
 * rejects empty, null, decimal, signed, exponent, Chinese, full-width and space-led input.
 * isNumTooLong is true from 9 characters, and isTooLong is true above 50. One special-character
 * check allows the "-" and spaces of an address; the other allows only letters and digits. A plate
 * needs a province character, an uppercase letter and a valid length, with no trailing space.
 */
package com.belvavan.haoyun.common.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules of the vehicle and auction forms. */
public class VehicleRulesTest {

	@Test
	public void numbersAreWholeAndAtMostEightDigits() {
		assertTrue(AuctionCheckUtils.checkIsNumber("350"));
		for (String s : new String[] { "", null, "3.5", "-1", "1e3", "三百", "３５０", " 350" }) {
			assertFalse(s, AuctionCheckUtils.checkIsNumber(s));
		}
		assertFalse(VehcleCheckUtils.isNumTooLong("12345678"));
		assertTrue(VehcleCheckUtils.isNumTooLong("123456789"));
		// Fifty null characters turned into fifty copies of one character, which is the longest
		// string isTooLong still accepts.
		String fifty = new String(new char[50]).replace('\0', '车');
		assertFalse(VehcleCheckUtils.isTooLong(fifty));
		assertTrue(VehcleCheckUtils.isTooLong(fifty + "x"));
	}

	@Test
	public void specialCharacters() {
		// addresses: punctuation is refused, the "-" of "省-市" and spaces are not
		assertFalse(VehcleCheckUtils.isContainSpecialCharactor("广东省-广州 白云区3号"));
		for (String s : new String[] { "广州.白云", "白云（太和）", "白云，太和", "a@b", "x/y" }) {
			assertTrue(s, VehcleCheckUtils.isContainSpecialCharactor(s));
		}
		// brand, identification and insurance numbers: letters and digits only
		assertFalse(VehcleCheckUtils.isContainSpecialCharactor1("东风EQ1090"));
		for (String s : new String[] { "JQ-2015", "EN 1", "东风!" }) {
			assertTrue(s, VehcleCheckUtils.isContainSpecialCharactor1(s));
		}
	}

	@Test
	public void plates() {
		for (String s : new String[] { "粤A12345", "京BD1234", "冀B1234挂", "川A1234学", "粤AD12345" }) {
			assertTrue(s, VehcleCheckUtils.checkDrivingLicense(s));
		}
		for (String s : new String[] { "粤a12345", "A12345", "粤A1234", "粤A1234567", "港A12345", "粤A12345 ", "粤1A2345" }) {
			assertFalse(s, VehcleCheckUtils.checkDrivingLicense(s));
		}
	}
}
