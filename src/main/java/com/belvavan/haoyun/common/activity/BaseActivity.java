package com.belvavan.haoyun.common.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the library's screens. It sets no content in onCreate, so a subclass may still call
 * requestWindowFeature after super.onCreate (GuideActivity does).
 */
public class BaseActivity extends FragmentActivity {

}
