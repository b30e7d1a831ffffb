/*
 * Checks registration fields. Each method returns 0 when the value is valid, or a small code
 * naming the first rule it breaks. Codes are per method, so 2 means something different in each
 * one. Every method except checkIdentifyNum throws on null.
 */
package com.belvavan.haoyun.common.check;

public class RegisterCheckUtil {
	private static final int NAME_MAX_LENGTH = 15;
	private static final int PASSWORD_MIN_LENGTH = 6;
	private static final int PASSWORD_MAX_LENGTH = 16;

	/**
	 * 姓名检查：0-正确，2-包含特殊字符，3-过长，4-包含数字。
	 * 只允许文字（汉字、字母）和少数民族姓名中的间隔号“·”。
	 */
	public static int checkRealName(String name) {
		// Length is checked before characters, so a 16-character name with a digit returns 3, not
		// 4.
		if (name.length() > NAME_MAX_LENGTH) {
			return 3;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// The first bad character decides the code: "a1!" gives 4 and "a!1" gives 2.
			if (Character.isDigit(c)) {
				return 4;
			}
			if (!Character.isLetter(c) && c != '·') {
				return 2;
			}
		}
		return 0;
	}

	/** 手机号检查：0-正确，2-不是11位，3-包含0-9以外的字符。 */
	public static int checkMobilePhone(String phone) {
		// Characters are checked before length, so "12a" gives 3. "" matches the pattern and then
		// gives 2.
		if (!phone.matches("[0-9]*")) {
			return 3;
		}
		return phone.length() == 11 ? 0 : 2;
	}

	/** 密码检查：0-正确，2-含有非法字符（空格、汉字等，只允许可见的ASCII字符），3-过长（超过16位），4-过短（不足6位）。 */
	public static int checkPassword(String password) {
		// The character rule comes first, then too long, then too short: "ab c" gives 2 rather
		// than 4.
		if (!password.matches("[\\x21-\\x7E]*")) {
			return 2;
		}
		if (password.length() > PASSWORD_MAX_LENGTH) {
			return 3;
		}
		if (password.length() < PASSWORD_MIN_LENGTH) {
			return 4;
		}
		return 0;
	}

	/** 身份证号（驾驶证号）检查：0-正确，2-格式错误。18位，前17位是数字，最后一位是数字或X。 */
	public static int checkIdentifyNum(String idNum) {
		// Null gives 2 instead of throwing.
		return idNum != null && idNum.matches("[0-9]{17}[0-9Xx]") ? 0 : 2;
	}
}
