/*
 * Always reports the user as logged in.
 */
package com.belvavan.haoyun.business.driver.login;

/**
 * 登录相关
 */
public class LoginHelper {
    public static boolean hasLogined() {
        return true;
    }
}
