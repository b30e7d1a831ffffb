package com.belvavan.haoyun.common.util;

import android.util.Log;

/**
 * Wrapper of android.util.Log. A null message is logged as "null" instead of throwing.
 */
public class DLog {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
