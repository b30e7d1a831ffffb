package com.belvavan.haoyun.common.app;

import android.app.Application;

/**
 * Base application of the Haoyun apps. Subclasses override onCreate(), call super.onCreate()
 * first and then set up their settings, so nothing here may depend on CommonSettings or
 * HaoyunSetting.
 */
public class HaoyunApplication extends Application {
}
