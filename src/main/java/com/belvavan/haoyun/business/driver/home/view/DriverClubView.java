/*
 * A compound view that inflates a layout of eight club tiles and opens a matching screen when one
 * is tapped. The constructor inflates the layout into this view, looks up the eight
 * RelativeLayouts by id and gives all of them one shared listener. That listener compares the
 * clicked view by reference against the stored fields and starts the matching activity with the
 * context given at construction.
 */
package com.belvavan.haoyun.business.driver.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvavan.haoyun.business.driver.club.DriverClubApplyActivity;
import com.belvavan.haoyun.business.driver.club.DriverClubContactusActivity;
import com.belvavan.haoyun.business.driver.club.DriverClubEventsActivity;
import com.belvavan.haoyun.business.driver.club.DriverClubInfoActivity;
import com.belvavan.haoyun.business.driver.club.DriverClubInteractionsActivity;
import com.belvavan.haoyun.business.driver.club.DriverClubLawyerActivity;
import com.belvavan.haoyun.business.driver.club.DriverClubNoticeActivity;
import com.belvavan.haoyun.business.driver.club.DriverClubRightsActivity;
import com.belvavan.haoyun.common.R;

public class DriverClubView extends RelativeLayout {

	private RelativeLayout vertical_layout_1;
	
	private RelativeLayout vertical_layout_2;
	
	private RelativeLayout vertical_layout_3;
	
	private RelativeLayout vertical_layout_4;
	
	private RelativeLayout vertical_layout_5;
	
	private RelativeLayout vertical_layout_6;
	
	private RelativeLayout vertical_layout_7;
	
	private RelativeLayout vertical_layout_8;
	
	/**
	 * Kept from construction and used by the listener to start every activity.
	 */
	private Context context;
	
	
	/**
	 * Views created in code pass through to the two-argument constructor with no attributes, so
	 * both paths run the same setup.
	 */
	public DriverClubView(Context context) {
		this(context, null);
	}

	public DriverClubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		// Using this view as the root attaches the layout's children here, which is what lets the
		// findViewById calls below find the tiles. The layout must contain all eight ids, or the
		// setOnClickListener calls below hit a null reference.
		LayoutInflater.from(context).inflate(R.layout.driver_club_view, this);
		
		vertical_layout_1 = (RelativeLayout) findViewById(R.id.vertical_layout_1);
		vertical_layout_2 = (RelativeLayout) findViewById(R.id.vertical_layout_2);
		vertical_layout_3 = (RelativeLayout) findViewById(R.id.vertical_layout_3);
		vertical_layout_4 = (RelativeLayout) findViewById(R.id.vertical_layout_4);
		vertical_layout_5 = (RelativeLayout) findViewById(R.id.vertical_layout_5);
		vertical_layout_6 = (RelativeLayout) findViewById(R.id.vertical_layout_6);
		vertical_layout_7 = (RelativeLayout) findViewById(R.id.vertical_layout_7);
		vertical_layout_8 = (RelativeLayout) findViewById(R.id.vertical_layout_8);
		
		// One listener serves all eight tiles and tells them apart in onClick.
		vertical_layout_1.setOnClickListener(clubListener);
		vertical_layout_2.setOnClickListener(clubListener);
		vertical_layout_3.setOnClickListener(clubListener);
		vertical_layout_4.setOnClickListener(clubListener);
		vertical_layout_5.setOnClickListener(clubListener);
		vertical_layout_6.setOnClickListener(clubListener);
		vertical_layout_7.setOnClickListener(clubListener);
		vertical_layout_8.setOnClickListener(clubListener);
		
	}	
	

	/**
	 * Field initializers run before the rest of the constructor body, so clubListener is already
	 * assigned when the constructor registers it on the tiles.
	 */
	private OnClickListener clubListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tiles map in order: info, rights, apply, notice, events, interactions, lawyer,
			// contact us. For example, tapping vertical_layout_3 fails the first two checks and
			// starts DriverClubApplyActivity. A view that matches none of them does nothing.
			if(v == vertical_layout_1) {
				Intent i = new Intent(context,DriverClubInfoActivity.class);
				context.startActivity(i);
			} else if(v == vertical_layout_2) {
				Intent i = new Intent(context,DriverClubRightsActivity.class);
				context.startActivity(i);
			} else if(v == vertical_layout_3) {
				Intent i = new Intent(context,DriverClubApplyActivity.class);
				context.startActivity(i);
			} else if(v == vertical_layout_4) {
				Intent i = new Intent(context,DriverClubNoticeActivity.class);
				context.startActivity(i);
			} else if(v == vertical_layout_5) {
				Intent i = new Intent(context,DriverClubEventsActivity.class);
				context.startActivity(i);
			} else if(v == vertical_layout_6) {
				Intent i = new Intent(context,DriverClubInteractionsActivity.class);
				context.startActivity(i);
			} else if(v == vertical_layout_7) {
				Intent i = new Intent(context,DriverClubLawyerActivity.class);
				context.startActivity(i);
			} else if(v == vertical_layout_8) {
				Intent i = new Intent(context,DriverClubContactusActivity.class);
				context.startActivity(i);
			}
		}
	};
}
