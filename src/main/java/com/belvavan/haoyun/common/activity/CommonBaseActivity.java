/*
 * Builds the whole screen in code inside onCreate: a vertical LinearLayout holding a fixed-height
 * title bar, with the subclass's content view below it. The title bar is a RelativeLayout with
 * three parts: the left image pinned to the left edge, the title centred, and the right text
 * pinned to the right edge. All views are created before any hook runs, so the hooks only supply
 * values. Each click listener just forwards to its hook. setContentView runs once, after every
 * hook has returned.
 */
package com.belvavan.haoyun.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen template: a title bar (left image, title, right text) above the view the subclass returns
 * from loadContentView.
 * <pre>
 * 		onCreate calls, in this order: loadContentView, loadTitle, loadLeftTitleImgRes,
 * 		loadRightTitleText. The click hooks run only on clicks.
 * </pre>
 */
public abstract class CommonBaseActivity extends BaseActivity {

	/**
	 * The same rgb value is written out again in SplashBaseActivity's text colour and in
	 * LoginBaseActivity's THEME_COLOR, so a colour change has to be made in all three places.
	 */
	private static final int TITLE_BAR_COLOR = Color.rgb(0x1e, 0x88, 0xe5);

	private ImageView mLeftTitleImg;
	private TextView mTitleTxt;
	/** 标题栏右边的文字，子类可以在点击后修改它 */
	protected TextView mRightTitleTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converts dp to pixels. At density 2.0 the 10dp padding is 20px, the 32dp icon is 64px
		// and the 48dp bar is 96px; the int casts drop any fraction.
		float density = getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(TITLE_BAR_COLOR);
		int padding = (int) (10 * density);
		titleBar.setPadding(padding, 0, padding, 0);

		mLeftTitleImg = new ImageView(this);
		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams((int) (32 * density), (int) (32 * density));
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The image box is a fixed 32dp square. CENTER_INSIDE shrinks a larger drawable to fit
		// without cropping and leaves a smaller one at its own size.
		mLeftTitleImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mLeftTitleImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftTitleImgClick();
			}
		});
		titleBar.addView(mLeftTitleImg, leftLp);

		mTitleTxt = new TextView(this);
		mTitleTxt.setTextColor(Color.WHITE);
		mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleTxt.setSingleLine(true);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title is centred on the whole bar, not on the space between the left image and the
		// right text, so a long single-line title can run under them.
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(mTitleTxt, titleLp);

		mRightTitleTxt = new TextView(this);
		mRightTitleTxt.setTextColor(Color.WHITE);
		mRightTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mRightTitleTxt.setGravity(Gravity.CENTER);
		// Only left padding is set because the bar's own right padding already keeps the text off
		// the edge. MATCH_PARENT height with CENTER gravity makes the full bar height tappable.
		mRightTitleTxt.setPadding(padding, 0, 0, 0);
		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightTitleTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightTitleTxtClick();
			}
		});
		titleBar.addView(mRightTitleTxt, rightLp);
		root.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

		// The content comes first: several subclasses read views made there in loadRightTitleText.
		View content = loadContentView();
		// Height 0 with weight 1 gives the content all the vertical space left under the 48dp bar.
		root.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		mTitleTxt.setText(loadTitle());
		int leftRes = loadLeftTitleImgRes();
		// A 0 resource hides the image with INVISIBLE, so its 32dp slot stays in the layout but
		// shows nothing.
		if (leftRes != 0) {
			mLeftTitleImg.setImageResource(leftRes);
		} else {
			mLeftTitleImg.setVisibility(View.INVISIBLE);
		}
		String rightText = loadRightTitleText();
		// Null or "" hides the right text with GONE. A subclass that later sets text on
		// mRightTitleTxt must also make it VISIBLE.
		if (TextUtils.isEmpty(rightText)) {
			mRightTitleTxt.setVisibility(View.GONE);
		} else {
			mRightTitleTxt.setText(rightText);
		}
		// While the hooks run, the content view is not yet attached to the window.
		setContentView(root);
	}

	/**
	 * 返回内容视图，每次onCreate调用一次
	 */
	protected abstract View loadContentView();

	/**
	 * 返回标题文字
	 */
	protected abstract String loadTitle();

	/**
	 * 返回标题栏左边图片的资源id，0表示没有图片
	 */
	protected abstract int loadLeftTitleImgRes();

	/**
	 * 标题栏左边图片被点击
	 */
	protected abstract void onLeftTitleImgClick();

	/**
	 * 返回标题栏右边的文字，null或空串时不显示
	 */
	protected String loadRightTitleText() {
		// The default null leaves the right text hidden.
		return null;
	}

	/**
	 * 标题栏右边文字被点击，默认不处理
	 */
	protected void onRightTitleTxtClick() {
	}
}
