/*
 * A null phone throws NullPointerException, because length() is called without a check.
 */
package com.belvavan.haoyun.common.check;

public class LoginCheckUtils {

	/** 手机号检查：0-正确，2-长度不是11位。调用方已确认全是数字。 */
	public static int checkPhoneNum(String phone) {
		return phone.length() == 11 ? 0 : 2;
	}
}
