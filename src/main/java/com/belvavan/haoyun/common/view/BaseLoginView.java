/*
 * Turns each drawable id from the subclass into a centre-cropped ImageView in the constructor,
 * then cycles the images with fade animations, one every FLIP_INTERVAL milliseconds once the
 * flipper starts on its own.
 */
package com.belvavan.haoyun.common.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ViewFlipper;

/**
 * Picture area of the login screen: the images from loadImageDrawableArray shown in turn.
 */
public abstract class BaseLoginView extends ViewFlipper {

	private static final int FLIP_INTERVAL = 3000;

	public BaseLoginView(Context context) {
		super(context);
		// This runs before the subclass constructor body, so loadImageDrawableArray must not rely
		// on fields that body sets.
		for (int res : loadImageDrawableArray()) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageResource(res);
			addView(img);
		}
		setInAnimation(context, android.R.anim.fade_in);
		setOutAnimation(context, android.R.anim.fade_out);
		setFlipInterval(FLIP_INTERVAL);
		setAutoStart(true);
	}

	/**
	 * 返回登录页轮播图片的资源id，在构造方法中调用
	 */
	protected abstract int[] loadImageDrawableArray();
}
