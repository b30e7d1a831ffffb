/*
 * Hosts four fragment pages in a swipeable ViewPager under a row of four tab labels, with an
 * underline cursor that slides beneath the tabs. The content view comes from loadContentView:
 * prepareContentView inflates the layout, attaches the fragments in a fixed order, and then calls
 * initIndicator to measure the screen and wire the tabs. Tapping a tab jumps the pager to the
 * matching page index. Scroll callbacks move the cursor by rewriting its left margin. A static
 * instance field exposes the live activity.
 */
package com.belvavan.haoyun.business.driver.contract.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.contract.manage.status.completed.CompletedFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.driver_request.DriverRequestFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.NoPayFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.payed.PayedFragment;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ContractManageActivity extends CommonBaseActivity implements View.OnClickListener{
	private static final String TAG="ContractManageActivity";
	/**
	 * Points at the most recently created activity; onDestroy clears it only while it still points
	 * at that same one.
	 */
	public static ContractManageActivity instance;
	private ViewPager mListContainer;
	private TextView requestTabTv,noPayTabTv,payedTabTv,completedTabTv;
	private LinearLayout mContentView;
	private Fragment mDriverRequestFragment; //发给货主的请求
	private Fragment mNoPayFragment; //未付款
	private Fragment mPayedFragment; //已付款
	private Fragment mCompletedFragment; //已完成
	
	private ImageView	cursorImg;			//下划线图片
	/**
	 * Layout params of the cursor, fetched once in initIndicator and then mutated and reapplied on
	 * every scroll callback.
	 */
	private LinearLayout.LayoutParams lp;
	/**
	 * Starts at 0 and afterwards holds the left-hand page index last reported by onPageScrolled.
	 */
	private int mCurIndex;
	private int offset=0;
	/**
	 * A quarter of the screen width in pixels, which is the horizontal span of one tab slot.
	 */
	private int screen1_4;
	private int screenWidth=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the static reference is already set while the
		// superclass's creation runs.
		instance=this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// The check stops an older instance that is being destroyed from clearing the reference to
		// a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}
	
	private void prepareContentView(){
		mContentView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.ware_contract_manage, null);
		mListContainer=(ViewPager)mContentView.findViewById(R.id.ware_contarct_manage_list_container);
		mDriverRequestFragment=new DriverRequestFragment();
		mNoPayFragment=new NoPayFragment();
		mPayedFragment=new PayedFragment();
		mCompletedFragment=new CompletedFragment();
		
		// List order fixes the page indices 0 to 3 that onClick passes to setCurrentItem, so the
		// tab mapping must change along with it.
		List<Fragment> fragments=new ArrayList<Fragment>();
		fragments.add(mDriverRequestFragment);
		fragments.add(mNoPayFragment);
		fragments.add(mPayedFragment);
		fragments.add(mCompletedFragment);
		ContractManageFragmentAdapter fragmentAdapter=new ContractManageFragmentAdapter(getSupportFragmentManager(),fragments);
		mListContainer.setAdapter(fragmentAdapter);
		mListContainer.setOnPageChangeListener(new MyOnPageChangeListener());
		
		mCurIndex=0;
		mListContainer.setCurrentItem(mCurIndex);
		initIndicator();
		
	}
	
	private void initIndicator(){
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		// With a 1080-pixel-wide screen, each tab slot is 270 pixels.
		screen1_4=screenWidth/4;
		cursorImg=(ImageView)mContentView.findViewById(R.id.cursor);
		lp=(LinearLayout.LayoutParams)cursorImg.getLayoutParams();
		
		requestTabTv=(TextView)mContentView.findViewById(R.id.ware_contract_status_indicator_driver_request);
		noPayTabTv=(TextView)mContentView.findViewById(R.id.ware_contract_status_indicator_no_pay);
		payedTabTv=(TextView)mContentView.findViewById(R.id.ware_contract_status_indicator_payed);
		completedTabTv=(TextView)mContentView.findViewById(R.id.ware_contract_status_indicator_completed);
		requestTabTv.setOnClickListener(this);
		noPayTabTv.setOnClickListener(this);
		payedTabTv.setOnClickListener(this);
		completedTabTv.setOnClickListener(this);
	}
	
	@Override
	protected String loadTitle() {
		return getResources().getString(R.string.ware_owner_home_title);
	}
	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}
	@Override
	protected void onLeftTitleImgClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the four tab labels is ignored.
		if(v==requestTabTv){
			mListContainer.setCurrentItem(0);
		}else if(v == noPayTabTv){
			mListContainer.setCurrentItem(1);
		}else if(v == payedTabTv){
			mListContainer.setCurrentItem(2);
		}else if(v == completedTabTv){
			mListContainer.setCurrentItem(3);
		}
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.d(TAG,"onPageScrollStateChanged | arg0 : "+arg0);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Centres the cursor within its quarter-screen slot; the cursor width is read again on
			// every callback instead of being cached.
			offset=(screen1_4 - cursorImg.getLayoutParams().width)/2;//这是多少？可能小于0
			Log.d(TAG,"onPageScrolled | offset : "+offset);
			// Example: a 1080-pixel screen gives screen1_4 = 270, and a 100-pixel cursor gives
			// offset = 85. Halfway from page 1 to page 2, positionOffsetPixels = 540, so the
			// margin is 135 + 270 + 85 = 490. When a page is as wide as the screen, dividing by 4
			// moves the cursor one slot per full page.
			lp.leftMargin = positionOffsetPixels/4+ position*screen1_4+offset; 
			cursorImg.setLayoutParams(lp);
			mCurIndex=position;
		}

		@Override
		public void onPageSelected(int arg0) {
			Log.d(TAG,"onPageSelected | arg0 : "+arg0);
		}
		
	}
}
