/*
 * Builds a screen with one text field and a title label inflated from a layout, shown inside the
 * base activity's frame, whose title bar it also configures. The left arrow and the right title
 * text both close the screen, and the right title text is always the same fixed word.
 */
package com.belvavan.haoyun.business.driver.online_contact;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.util.DLog;

public class WareDriverOnlineContactActivity extends CommonBaseActivity{
	private final static String TAG = "WareDriverOnlineContactActivity";
	
	private LinearLayout mContentView;
	private EditText mEdt;
	private TextView mTitleTxt;
	
	@Override
	protected View loadContentView() {
		prepareContentView();
		return this.mContentView;
	}
	
	private void prepareContentView(){
		// The layout is inflated with no parent, and the returned root is handed back through
		// loadContentView, so the views are looked up from that root rather than from the
		// activity.
		this.mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ware_driver_online_contact, null);
		this.mEdt = (EditText) this.mContentView.findViewById(R.id.ware_driver_online_contact_edt);
		this.mTitleTxt = (TextView) this.mContentView.findViewById(R.id.ware_driver_online_contract_title);
		
		// The label gets a fixed string here, and nothing else in this class changes it
		// afterwards.
		this.mTitleTxt.setText("张三");
	}

	@Override
	protected String loadTitle() {
		return "好运168平台";
	}
	
	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}
	
	@Override
	protected void onLeftTitleImgClick() {
		this.finish();
	}
	
	@Override
	protected void onRightTitleTxtClick() {
		this.finish();
	}
	
	@Override
	protected String loadRightTitleText() {
		// The field's current text is read and logged each time the right title text is requested,
		// but the returned label is the same constant whatever was typed.
		String content = this.mEdt.getText().toString();
		DLog.d(TAG, "loadRightTitleText | content : " + content);
		return "发送";
	}
}
