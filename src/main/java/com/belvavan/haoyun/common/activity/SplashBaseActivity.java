/*
 * Shows the application label in a single TextView and schedules the start task on a main-looper
 * Handler. onDestroy removes that same Runnable instance.
 */
package com.belvavan.haoyun.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the splash (the application's name) and, after SPLASH_TIME, calls
 * startHomeOrLoginActivity once on the main thread. Leaving the screen first cancels the call.
 */
public abstract class SplashBaseActivity extends BaseActivity {

	private static final long SPLASH_TIME = 2000;

	/**
	 * Bound to the main looper, so startHomeOrLoginActivity always runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Kept in a field because removeCallbacks removes only posts of this exact Runnable instance.
	 */
	private Runnable mStartTask = new Runnable() {
		@Override
		public void run() {
			startHomeOrLoginActivity();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView splash = new TextView(this);
		splash.setGravity(Gravity.CENTER);
		splash.setBackgroundColor(Color.WHITE);
		splash.setTextColor(Color.rgb(0x1e, 0x88, 0xe5));
		splash.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
		setContentView(splash);
		mHandler.postDelayed(mStartTask, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		// If the task has already run, this removal does nothing.
		mHandler.removeCallbacks(mStartTask);
		super.onDestroy();
	}

	/**
	 * 启动主页或登录页，由子类自己finish
	 */
	protected abstract void startHomeOrLoginActivity();
}
