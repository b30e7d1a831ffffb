/*
 * Builds the login screen entirely in code. It is a white vertical root with a 48dp title strip,
 * the subclass's picture area taking the leftover height, and a form at the bottom at its natural
 * height. The form holds the phone field, the password field, a full-width login button and a row
 * with register on the left and forgot-password on the right. The listeners only forward to the
 * abstract hooks. The two fields are protected so onLoginClick can read what was typed; nothing
 * here validates the input.
 */
package com.belvavan.haoyun.common.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.activity.BaseActivity;
import com.belvavan.haoyun.common.view.BaseLoginView;

/**
 * Login screen template: title, the picture area from loadBaseLoginView, the phone and password
 * fields, the login button and the register / forgot-password links.
 * <pre>
 * 		onCreate calls loadBaseLoginView, then getLoginTitle. The click hooks run only on clicks.
 * </pre>
 */
public abstract class LoginBaseActivity extends BaseActivity {

	/**
	 * Used for the title background and for both link texts.
	 */
	private static final int THEME_COLOR = Color.rgb(0x1e, 0x88, 0xe5);

	/** 手机号输入框 */
	protected EditText mPhoneEdt;
	/** 密码输入框 */
	protected EditText mPwdEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float density = getResources().getDisplayMetrics().density;
		// 16dp, for example 48px at density 3. It pads the form on all sides and is the top gap
		// above the links.
		int padding = (int) (16 * density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		// Called before any field is created, so mPhoneEdt and mPwdEdt are still null inside
		// loadBaseLoginView.
		BaseLoginView loginView = loadBaseLoginView();
		TextView titleTxt = new TextView(this);
		titleTxt.setText(getLoginTitle());
		titleTxt.setGravity(Gravity.CENTER);
		titleTxt.setTextColor(Color.WHITE);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTxt.setBackgroundColor(THEME_COLOR);
		root.addView(titleTxt, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
		// Height 0 with weight 1 makes the picture area absorb whatever height the title and form
		// leave, so it is the part that shrinks on a short screen.
		root.addView(loginView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(padding, padding, padding, padding);
		mPhoneEdt = new EditText(this);
		mPhoneEdt.setHint("请输入手机号");
		// The phone input type brings up a dial pad but does not limit the text to digits.
		// LoginCheckUtils.checkPhoneNum assumes its input is already all digits.
		mPhoneEdt.setInputType(InputType.TYPE_CLASS_PHONE);
		mPhoneEdt.setSingleLine(true);
		form.addView(mPhoneEdt, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mPwdEdt = new EditText(this);
		mPwdEdt.setHint("请输入密码");
		// Single line first: setSingleLine after the password type would drop its masking.
		mPwdEdt.setSingleLine(true);
		// The password variation only takes effect with TYPE_CLASS_TEXT; together they mask the
		// typed characters.
		mPwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(mPwdEdt, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button loginBtn = new Button(this);
		loginBtn.setText("登录");
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoginClick();
			}
		});
		form.addView(loginBtn, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout links = new LinearLayout(this);
		TextView registerTxt = new TextView(this);
		registerTxt.setText("注册");
		registerTxt.setTextColor(THEME_COLOR);
		// The top padding separates the links from the login button and enlarges their tap area.
		registerTxt.setPadding(0, padding, 0, 0);
		registerTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegisterClick();
			}
		});
		// Zero width with weight 1 on both links splits the row into halves; register keeps the
		// default left gravity.
		links.addView(registerTxt, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView forgetTxt = new TextView(this);
		forgetTxt.setText("忘记密码");
		forgetTxt.setTextColor(THEME_COLOR);
		forgetTxt.setGravity(Gravity.RIGHT);
		forgetTxt.setPadding(0, padding, 0, 0);
		forgetTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onForgetClick();
			}
		});
		// With its half of the row and RIGHT gravity, the forgot-password text sits against the
		// right edge, opposite register.
		links.addView(forgetTxt, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		form.addView(links, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		root.addView(form, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The fields exist before this call, so every click hook can read them.
		setContentView(root);
	}

	/**
	 * 返回登录页的图片区域
	 */
	protected abstract BaseLoginView loadBaseLoginView();

	/**
	 * 返回登录页标题
	 */
	protected abstract String getLoginTitle();

	/**
	 * 登录按钮被点击
	 */
	protected abstract void onLoginClick();

	/**
	 * 注册被点击
	 */
	protected abstract void onRegisterClick();

	/**
	 * 忘记密码被点击
	 */
	protected abstract void onForgetClick();
}
