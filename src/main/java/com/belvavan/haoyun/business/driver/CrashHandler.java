/*
 * Installs a single handler for uncaught exceptions that logs each crash with the thread and
 * package name, then passes it on to the handler installed before it. init must run before a crash
 * arrives, because uncaughtException reads the context that init stores.
 */
package com.belvavan.haoyun.business.driver;

import android.content.Context;

import com.belvavan.haoyun.common.util.DLog;

/**
 * 未捕获异常处理：记录崩溃日志，然后交给原来的默认处理器（由它结束进程）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler sInstance = new CrashHandler();

	/**
	 * Held as the application context, so keeping it in the static instance ties it to no
	 * activity.
	 */
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own "previous" handler.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		DLog.e(TAG, "crash in thread " + thread.getName() + " of " + mContext.getPackageName(), ex);
		// When no handler was installed before init, the crash is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
