/*
 * Shows four inflated guide pages in a ViewPager on a window without a title bar. Only the fourth
 * page has a click handler, on its bottom container; tapping it opens driver login and finishes
 * the guide.
 */
package com.belvavan.haoyun.business.driver.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.belvavan.haoyun.business.driver.login.DriverLoginActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity
{
	private ViewPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private LinearLayout mBottomContainer;
	private List<View> views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The feature request has to come before setContentView, because Android rejects window
		// features once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_activity);
		
		initViews();
	}
	
	
	private void initViews()
	{
		LayoutInflater mLayoutInflater = LayoutInflater.from(this); 

		// The order of the adds is the swipe order, so index 3 used below is the fourth page,
		// guide_view_four.
		views = new ArrayList<View>();

		views.add(mLayoutInflater.inflate(R.layout.guid_view_one, null));
		views.add(mLayoutInflater.inflate(R.layout.guide_view_two, null));
		views.add(mLayoutInflater.inflate(R.layout.guide_view_three, null));
		views.add(mLayoutInflater.inflate(R.layout.guide_view_four, null));
		
		mAdapter = new ViewPagerAdapter(views,this);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mAdapter);
		
		// the last guide page leads to the login screen
		mBottomContainer = (LinearLayout) views.get(3).findViewById(R.id.mBottomContainer);
		mBottomContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				Intent i = new Intent(GuideActivity.this,DriverLoginActivity.class);
				startActivity(i);
				// Finishing keeps the guide out of the back stack, so Back from login does not
				// return here.
				finish();
			}
		});
	}
}
