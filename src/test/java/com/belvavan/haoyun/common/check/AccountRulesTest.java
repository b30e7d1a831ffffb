/*
 * Pins the result codes of the account input checks, where 0 means accepted. The login phone must
 * have exactly 11 digits. A real name may have up to 15 characters, including a middle dot; 16
 * characters give 3, a digit gives 4, and a space or punctuation gives 2. A mobile number of the
 * wrong length gives 2, and a full-width digit or a dash gives 3. A password of 6 to 16 ASCII
 * characters passes; 17 gives 3, 5 gives 4, and a space or Chinese characters give 2. The digest
 * is compared with fixed lowercase hex strings, including one for the empty string.
 */
package com.belvavan.haoyun.common.check;

import static org.junit.Assert.assertEquals;

import com.belvavan.haoyun.base.util.MD5Helper;

import org.junit.Test;

/** The input rules of login, register and find-password, and the digest passwords are sent as. */
public class AccountRulesTest {

	@Test
	public void loginPhoneMustHaveElevenDigits() {
		assertEquals(0, LoginCheckUtils.checkPhoneNum("13800000000"));
		assertEquals(2, LoginCheckUtils.checkPhoneNum("1380000000"));
		assertEquals(2, LoginCheckUtils.checkPhoneNum("138000000000"));
	}

	@Test
	public void registerRules() {
		assertEquals(0, RegisterCheckUtil.checkRealName("王建军"));
		assertEquals(0, RegisterCheckUtil.checkRealName("阿依古丽·买买提"));
		assertEquals(0, RegisterCheckUtil.checkRealName("一二三四五六七八九十一二三四五"));
		assertEquals(3, RegisterCheckUtil.checkRealName("一二三四五六七八九十一二三四五六"));
		assertEquals(4, RegisterCheckUtil.checkRealName("王2"));
		assertEquals(2, RegisterCheckUtil.checkRealName("王 军"));
		assertEquals(2, RegisterCheckUtil.checkRealName("王!"));

		assertEquals(0, RegisterCheckUtil.checkMobilePhone("13912345678"));
		assertEquals(2, RegisterCheckUtil.checkMobilePhone("1391234567"));
		assertEquals(2, RegisterCheckUtil.checkMobilePhone("139123456789"));
		assertEquals(3, RegisterCheckUtil.checkMobilePhone("1391234567８"));
		assertEquals(3, RegisterCheckUtil.checkMobilePhone("139-1234567"));

		assertEquals(0, RegisterCheckUtil.checkPassword("abc123"));
		assertEquals(0, RegisterCheckUtil.checkPassword("Ab!@#$%^&*()_+-1"));
		assertEquals(3, RegisterCheckUtil.checkPassword("12345678901234567"));
		assertEquals(4, RegisterCheckUtil.checkPassword("12345"));
		assertEquals(2, RegisterCheckUtil.checkPassword("abc 123"));
		assertEquals(2, RegisterCheckUtil.checkPassword("密码abc123"));
	}

	@Test
	public void md5IsLowerCaseHexOfUtf8() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Helper.getMD5Str("123456"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Helper.getMD5Str(""));
		assertEquals("f20161072e19f326f7433b6f185ac93b", MD5Helper.getMD5Str("好运168"));
	}
}
