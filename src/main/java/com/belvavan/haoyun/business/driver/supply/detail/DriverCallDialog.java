/*
 * Dialog that shows a phone number with cancel and call buttons. The base dialog pulls the content
 * view and the button labels from the overrides. Cancel dismisses the dialog, and call starts a
 * direct phone call to the stored number.
 */
package com.belvavan.haoyun.business.driver.supply.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

public class DriverCallDialog extends CommonBaseDialog
{
	private Context mContext;
	private LinearLayout mContentView;
	private TextView mContentTxt;
	private String mobilePhone;

	public DriverCallDialog(Context context, String mobilePhone)
	{
		super(context);
		mContext = context;
		this.mobilePhone = mobilePhone;
	}

	@Override
	protected View loadContentView()
	{
		prepareContentView();
		return mContentView;
	}

	private void prepareContentView()
	{
		// A new view is inflated each time loadContentView runs, and the shared dialog title
		// TextView shows the number instead of a title.
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);
		mContentTxt.setText(mobilePhone);
	}

	@Override
	protected String getLeftButtonText()
	{
		return "取消"; // 取消
	}

	@Override
	protected String getRightButtonText()
	{
		return "呼叫"; // 呼叫
	}

	@Override
	protected void onLeftButtonClick()
	{
		dismiss();
	}

	@Override
	protected void onRightButtonClick()
	{
		// ACTION_CALL dials at once, without the dialer asking first, and on Android it needs the
		// CALL_PHONE permission. The cast means the dialog must be built with an Activity as its
		// context, or it throws ClassCastException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobilePhone));
		((Activity) mContext).startActivity(intent);
	}
}
