/*
 * Builds the home frame in code as a vertical stack: a 48 dp title bar in the theme colour with 32
 * dp image slots at both edges and a centred single-line title, then a content area that takes the
 * remaining height, then a 56 dp bottom panel split into three equal tabs. Callers reach each part
 * only through the getters and set the images, texts, click handlers and the panel's visibility
 * themselves. All sizes go through dp, which truncates rather than rounds.
 */
package com.belvavan.haoyun.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Home screen frame: a title bar (left image, title, right image), the content area and a bottom
 * panel of three tabs (image over text). The bottom panel is hidden until a caller shows it.
 */
public class BaseView extends LinearLayout {

	private static final int THEME_COLOR = Color.rgb(0x1e, 0x88, 0xe5);

	private float density;

	private ImageView mLeftTitleImg;
	private ImageView mRightTitleImg;
	private TextView mTitleView;
	private RelativeLayout mContent;

	private LinearLayout mBottomPanel;
	private LinearLayout mLeftBottomContainer;
	private LinearLayout mMiddleBottomContainer;
	private LinearLayout mRightBottomContainer;

	public BaseView(Context context) {
		super(context);
		// Must be set before the first dp call, because every size below is computed from it.
		density = getResources().getDisplayMetrics().density;
		setOrientation(VERTICAL);

		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setBackgroundColor(THEME_COLOR);
		// At density 2.0 this gives 20 px on the left and right; the image slots then sit 20 px in
		// from the edges.
		int padding = dp(10);
		titleBar.setPadding(padding, 0, padding, 0);
		// The images are set as backgrounds by the callers, so the views get their size here.
		mLeftTitleImg = new ImageView(context);
		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(dp(32), dp(32));
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(mLeftTitleImg, leftLp);
		mTitleView = new TextView(context);
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleView.setSingleLine(true);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(mTitleView, titleLp);
		mRightTitleImg = new ImageView(context);
		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(dp(32), dp(32));
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(mRightTitleImg, rightLp);
		// Fixed bar height: 48 dp is 96 px at density 2.0, and the 32 dp images are centred
		// vertically within it.
		addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

		// The tab views are added without layout params; each fills the content area.
		mContent = new RelativeLayout(context) {
			// RelativeLayout's own default is wrap_content in both directions; overriding it here
			// is what lets a child added with no params fill the area.
			@Override
			protected RelativeLayout.LayoutParams generateDefaultLayoutParams() {
				return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		};
		// Height 0 with weight 1 gives the content whatever the title bar and bottom panel leave,
		// and all of the panel's 56 dp as well while the panel is GONE.
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		mBottomPanel = new LinearLayout(context);
		mBottomPanel.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
		// newBottomTab adds each tab to mBottomPanel itself, so the panel must exist before these
		// calls, and their order fixes the left, middle and right positions.
		mLeftBottomContainer = newBottomTab(context);
		mMiddleBottomContainer = newBottomTab(context);
		mRightBottomContainer = newBottomTab(context);
		// GONE, not INVISIBLE, so the hidden panel takes no height and the content stretches to
		// the bottom.
		mBottomPanel.setVisibility(View.GONE);
		addView(mBottomPanel, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
	}

	/**
	 * One bottom tab: child 0 is the image, child 1 the text.
	 */
	private LinearLayout newBottomTab(Context context) {
		LinearLayout tab = new LinearLayout(context);
		tab.setOrientation(VERTICAL);
		tab.setGravity(Gravity.CENTER);
		ImageView img = new ImageView(context);
		// the tab images are state lists: a pressed tab shows its pressed image
		img.setDuplicateParentStateEnabled(true);
		tab.addView(img, new LayoutParams(dp(28), dp(28)));
		TextView txt = new TextView(context);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tab.addView(txt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 on all three tabs splits the panel into equal thirds, e.g. 240 px
		// each on a 720 px screen.
		mBottomPanel.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return tab;
	}

	/**
	 * Truncates toward zero: at density 1.5, dp(25) is 37 px, not 38.
	 */
	private int dp(int value) {
		return (int) (value * density);
	}

	public View getBottomPanel() {
		return mBottomPanel;
	}

	/**
	 * Returns the whole tab, so a click listener set on it covers both the image and the text, and
	 * the pressed state reaches the image.
	 */
	public View getmLeftBottomContainer() {
		return mLeftBottomContainer;
	}

	public View getmMiddleBottomContainer() {
		return mMiddleBottomContainer;
	}

	public View getmRightBottomContainer() {
		return mRightBottomContainer;
	}

	/**
	 * The cast relies on newBottomTab adding the image at index 0; changing the child order there
	 * makes these getters throw ClassCastException.
	 */
	public ImageView getmLeftBottomImg() {
		return (ImageView) mLeftBottomContainer.getChildAt(0);
	}

	public ImageView getmMiddleBottomImg() {
		return (ImageView) mMiddleBottomContainer.getChildAt(0);
	}

	public ImageView getmRightBottomImg() {
		return (ImageView) mRightBottomContainer.getChildAt(0);
	}

	/**
	 * Likewise relies on the text being child 1 of the tab.
	 */
	public TextView getmLeftBottomTxt() {
		return (TextView) mLeftBottomContainer.getChildAt(1);
	}

	public TextView getmMiddleBottomTxt() {
		return (TextView) mMiddleBottomContainer.getChildAt(1);
	}

	public TextView getmRightBottomTxt() {
		return (TextView) mRightBottomContainer.getChildAt(1);
	}

	public RelativeLayout getContent() {
		return mContent;
	}

	public ImageView getmLeftTitleImg() {
		return mLeftTitleImg;
	}

	public ImageView getmRightTitleImg() {
		return mRightTitleImg;
	}

	public TextView getTitleView() {
		return mTitleView;
	}
}
