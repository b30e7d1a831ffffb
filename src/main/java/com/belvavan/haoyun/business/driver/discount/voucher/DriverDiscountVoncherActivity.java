/*
 * Shows the voucher list screen by overriding hooks of the base activity. loadContentView inflates
 * the layout, builds in-memory sample data and attaches a DiscountVoncherAdapter over it to the
 * list view. The title, the left arrow image and the back behaviour come from the other overrides,
 * and tapping the left image closes the screen.
 */
package com.belvavan.haoyun.business.driver.discount.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverDiscountVoncherActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener {
	private LinearLayout mContentView;

	private ListView mVoncherlList;

	private List<Map> mList;

	private DiscountVoncherAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View loadContentView() {
		mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ware_owner_discount_voncher, null);
		mVoncherlList = (ListView) mContentView.findViewById(R.id.ware_owner_discount_voncher_list);
		// The list must be built before the adapter is created, because the adapter keeps this
		// same list and reads it on every getView.
		mList = initListData();

		mAdapter = new DiscountVoncherAdapter(mList);
		mVoncherlList.setAdapter(mAdapter);

		return mContentView;
	}

	private List<Map> initListData() {
		List<Map> list = new ArrayList<Map>();
		// Keys must match the four the adapter reads, or its toString calls hit a null value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sign", "$");
		map.put("value", "50");
		map.put("name", "优惠劵");
		map.put("time", "2015.04.22-2016.12.31");

		// The same map instance is added four times, so the list shows four identical rows and a
		// change to one entry shows in all four.
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);

		return list;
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
		finish();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
