package com.belvavan.haoyun.driver;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
