/*
 * Typed key/value settings for driver data, backed by the HaoyunSetting singleton. init hands that
 * singleton the Context it works with. RoutineProcess wraps its getters and setters with fixed
 * defaults. OAUTH, DriverInfo and HttpSetting inherit those accessors and each adds a group of key
 * constants. Every key string starts with "DriverSettings.".
 */
package com.belvavan.haoyun.business.driver.settings;

import android.content.Context;

import com.belvavan.haoyun.common.setting.HaoyunSetting;

public class DriverSettings {
    private static final String TAG = "DriverSettings";

    /**
     * Sets the Context on the same instance returned by HaoyunSetting.getInstance(), which
     * RoutineProcess also holds.
     */
    public static void init(Context context) {
        HaoyunSetting.getInstance().setContext(context);
    }

    private static class RoutineProcess {
        /**
         * Fetched once, when RoutineProcess is first initialized, and reused by every accessor.
         */
        private static HaoyunSetting sSettings = HaoyunSetting.getInstance();

        /**
         * A missing key reads as false; getInt and getLong give 0 and getString gives null.
         */
        public static boolean getBoolean(final String key) {
            return sSettings.getBoolean(key, false);
        }

        public static int getInt(final String key) {
            return sSettings.getInt(key, 0);
        }

        public static String getString(final String key) {
            return sSettings.getString(key, null);
        }

        /**
         * The primitive long from the store is boxed into a Long here.
         */
        public static Long getLong(final String key) {
            return sSettings.getLong(key, 0);
        }

        public static void setInt(final String key, int value) {
            sSettings.setInt(key, value);
        }

        public static void setBoolean(final String key, boolean value) {
            sSettings.setBoolean(key, value);
        }

        public static void setLong(final String key, long value) {
            sSettings.setLong(key, value);
        }

        public static void setString(final String key, String value) {
            sSettings.setString(key, value);
        }
    }



    public final static class OAUTH extends RoutineProcess {
        public final static String ACCESS_KEY = "DriverSettings.ACCESSKEY";
        public final static String PHONE_NUM = "DriverSettings.PHONE_NUM";
        public final static String PASSWORD = "DriverSettings.PASSWORD";
        public final static String SECURITY_KEY = "DriverSettings.SECURITY_KEY";
        public final static String SIGN = "DriverSettings.SIGN";
        public final static String LAST_SUCCESS_TIME = "DriverSettings.LAST_SUCCESS_TIME";
    }

    public final static class DriverInfo extends RoutineProcess{
        public final static String DRIVER_ID = "DriverSettings.DRIVER_ID";
        public final static String DRIVER_VEHID = "DriverSettings.DRIVER_VEHID";
        public final static String DRIVER_INFO = "DriverSettings.DRIVER_INFO";
        public final static String DRIVER_URL = "DriverSettings.DRIVER_URL";
        /**
         * The stored key is "DriverSettings.IS_FIRST_IN", not the constant's own name.
         */
        public final static String DEIVER_IS_FIRST_IN = "DriverSettings.IS_FIRST_IN";
    }

    public final static class HttpSetting extends RoutineProcess {
        public final static String SERVER_LOCAL_DIFFER_TIME  = "DriverSettings.SERVER_LOCAL_DIFFER_TIME";
    }
}
