package com.belvavan.haoyun.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Two-button confirm dialog. The content and the button texts are built on the first show(), so
 * fields a subclass sets after construction are already there; later shows reuse the dialog.
 * <pre>
 * 		first show() calls, in this order: loadContentView, getLeftButtonText, getRightButtonText.
 * 		A button click only calls onLeftButtonClick / onRightButtonClick; dismissing is up to them.
 * </pre>
 */
public abstract class CommonBaseDialog {
	/** 上下文 */
	protected Context mContext;
	/** 对话框 */
	private AlertDialog dialog;

	public CommonBaseDialog(Context context) {
		mContext = context;
	}

	public void show() {
		if (dialog == null) {
			initDialog();
		}
		dialog.show();
		// Set on the buttons themselves: the builder's listeners would dismiss the dialog on every click.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftButtonClick();
			}
		});
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightButtonClick();
			}
		});
	}

	private void initDialog() {
		// A light panel under the content's dark text; this theme draws the negative (left) button on the left.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(loadContentView());
		builder.setNegativeButton(getLeftButtonText(), null);
		builder.setPositiveButton(getRightButtonText(), null);
		dialog = builder.create();
	}

	public void dismiss() {
		// Does nothing if the dialog was never built or is no longer showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 返回对话框内容视图
	 */
	protected abstract View loadContentView();

	/**
	 * 返回左边按钮文字
	 */
	protected abstract String getLeftButtonText();

	/**
	 * 返回右边按钮文字
	 */
	protected abstract String getRightButtonText();

	/**
	 * 左边按钮被点击
	 */
	protected abstract void onLeftButtonClick();

	/**
	 * 右边按钮被点击
	 */
	protected abstract void onRightButtonClick();
}
