package com.belvavan.haoyun.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Home screen with a side menu: the behind view (the menu) lies under the above view, and
 * mMenuHelper.toggle() slides the above view aside to show it, or back to hide it.
 * <pre>
 * 		onCreate calls, in this order: loadAboveView, loadbeHindView, loadData.
 * </pre>
 */
public abstract class SlidingMenuBaseActivity extends BaseActivity {

	/** 侧滑菜单，toggle()打开或关闭菜单 */
	protected MenuHelper mMenuHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View above = loadAboveView();
		View behind = loadbeHindView();
		mMenuHelper = new MenuHelper(this, behind, above);
		setContentView(mMenuHelper);
		loadData();
	}

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	/**
	 * 返回主视图
	 */
	protected abstract View loadAboveView();

	/**
	 * 返回菜单视图
	 */
	protected abstract View loadbeHindView();

	/**
	 * Holds the menu under the above view, which moves right by the menu's width while it is open.
	 */
	public static class MenuHelper extends FrameLayout {

		private View mBehindView;
		private View mAboveView;
		private boolean mMenuShowing = false;

		public MenuHelper(Context context, View behind, View above) {
			super(context);
			mBehindView = behind;
			mAboveView = above;
			// The part of the above view left in sight keeps its title button, which closes the menu.
			int menuWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
			addView(behind, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
			addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			behind.setVisibility(View.GONE);
		}

		/**
		 * 打开或关闭菜单
		 */
		public void toggle() {
			mMenuShowing = !mMenuShowing;
			mBehindView.setVisibility(mMenuShowing ? View.VISIBLE : View.GONE);
			mAboveView.setTranslationX(mMenuShowing ? mBehindView.getLayoutParams().width : 0);
		}
	}
}
