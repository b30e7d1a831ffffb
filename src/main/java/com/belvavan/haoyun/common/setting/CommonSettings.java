package com.belvavan.haoyun.common.setting;

import android.content.Context;

/**
 * The library's own settings (auth keys, server clock offset). They live in the same flat
 * HaoyunSetting store as the app's settings, so the key string alone decides the entry.
 */
public class CommonSettings {

	public static void init(Context context) {
		HaoyunSetting.getInstance().setContext(context);
	}

	private static class RoutineProcess {
		private static HaoyunSetting sSettings = HaoyunSetting.getInstance();

		public static String getString(final String key) {
			return sSettings.getString(key, null);
		}

		public static long getLong(final String key) {
			return sSettings.getLong(key, 0);
		}

		public static void setString(final String key, String value) {
			sSettings.setString(key, value);
		}

		public static void setLong(final String key, long value) {
			sSettings.setLong(key, value);
		}
	}

	/** Access key and security key of the logged-in user. */
	public final static class OAUTH extends RoutineProcess {
	}

	/** Server time minus local time, in seconds. */
	public final static class HttpSetting extends RoutineProcess {
	}
}
