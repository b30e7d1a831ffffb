/*
 * Field checks for the vehicle and shipment forms. Each method returns true when the text breaks a
 * rule, except checkDrivingLicense, which returns true when the plate is well formed.
 */
package com.belvavan.haoyun.common.check;

import java.util.regex.Pattern;

public class VehcleCheckUtils {
	private static final int TEXT_MAX_LENGTH = 50;
	private static final int NUM_MAX_LENGTH = 8;

	/** 地址类文字中不允许的符号（中英文标点）；汉字、字母、数字、空格和连接地名的“-”允许。 */
	private static final Pattern SPECIAL = Pattern
			.compile("[`~!@#$%^&*()+=|{}':;\",\\[\\].<>/?\\\\！￥…（）—【】‘’；：“”。，、？]");

	/** 车牌：省份简称 + 字母 + 4至5位字母或数字 + 字母、数字或挂/学/警，如“粤A12345”、“冀B1234挂”。 */
	private static final Pattern PLATE = Pattern
			.compile("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警]");

	/** 文字超过50个字符 */
	public static boolean isTooLong(String s) {
		// Counts UTF-16 chars, so each Chinese character counts as one of the 50.
		return s.length() > TEXT_MAX_LENGTH;
	}

	/** 数字超过8位（价格随后按int解析） */
	public static boolean isNumTooLong(String s) {
		// Eight digits allow at most 99,999,999, well under Integer.MAX_VALUE of 2,147,483,647, so
		// parseInt of an all-digit string that passes cannot overflow.
		return s.length() > NUM_MAX_LENGTH;
	}

	/** 地址、出发地、目的地：含有标点符号（包括“.”）即为特殊字符 */
	public static boolean isContainSpecialCharactor(String s) {
		// find() matches anywhere in the text: "北京.朝阳" is true, while "朝阳 - 东区" is false because
		// space and "-" are not in the class.
		return SPECIAL.matcher(s).find();
	}

	/** 品牌、识别号、发动机号、保险单号：只允许文字和数字，其余都算特殊字符 */
	public static boolean isContainSpecialCharactor1(String s) {
		for (int i = 0; i < s.length(); i++) {
			// Any Unicode letter or digit passes, Chinese characters included. A space or "-"
			// counts as special here.
			if (!Character.isLetterOrDigit(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** 车辆牌照格式检查，true表示格式正确 */
	public static boolean checkDrivingLicense(String license) {
		// matches() requires the whole string to fit, 7 or 8 characters long. Letters must be
		// uppercase, so "粤a12345" is false.
		return PLATE.matcher(license).matches();
	}
}
