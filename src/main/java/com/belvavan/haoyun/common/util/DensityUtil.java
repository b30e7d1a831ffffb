package com.belvavan.haoyun.common.util;

import android.content.Context;

public class DensityUtil {

	/** Converts pixels to dp with the screen density, rounded to the nearest whole dp. */
	public static int px2dp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}
}
