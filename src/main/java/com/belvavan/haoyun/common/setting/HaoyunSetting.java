package com.belvavan.haoyun.common.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One flat key/value store over a single SharedPreferences file. Every settings group
 * (CommonSettings.*, DriverSettings.*) reads and writes here with the full key string, so a key
 * written through one group is read through another. Getters give the default until
 * setContext has been called.
 */
public class HaoyunSetting {
	private static final String PREFS_NAME = "haoyun_settings";
	private static final HaoyunSetting sInstance = new HaoyunSetting();

	private volatile SharedPreferences mPrefs;

	private HaoyunSetting() {
	}

	public static HaoyunSetting getInstance() {
		return sInstance;
	}

	public void setContext(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean def) {
		SharedPreferences prefs = mPrefs;
		return prefs == null ? def : prefs.getBoolean(key, def);
	}

	public int getInt(String key, int def) {
		SharedPreferences prefs = mPrefs;
		return prefs == null ? def : prefs.getInt(key, def);
	}

	public String getString(String key, String def) {
		SharedPreferences prefs = mPrefs;
		return prefs == null ? def : prefs.getString(key, def);
	}

	public long getLong(String key, long def) {
		SharedPreferences prefs = mPrefs;
		return prefs == null ? def : prefs.getLong(key, def);
	}

	public void setInt(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}

	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public void setLong(String key, long value) {
		mPrefs.edit().putLong(key, value).apply();
	}

	public void setString(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}
}
