/*
 * Shows a list of KeyValue pairs as two-column rows built in code, with no layout file. Each row
 * is a horizontal LinearLayout: the label takes its own width plus a right gap, and the value
 * fills the rest. Rows are recycled, so getView only resets the two texts.
 */
package com.belvavan.haoyun.business.driver.supply.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.model.KeyValue;

import java.util.List;

/**
 * One label/value row per KeyValue, in list order. Labels keep their padding spaces; a null value
 * shows as empty.
 */
public class DriverSupplyAdpater extends BaseAdapter {
	private List<KeyValue> keyValues;

	public DriverSupplyAdpater(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	@Override
	public int getCount() {
		return keyValues.size();
	}

	@Override
	public Object getItem(int position) {
		return keyValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter creates is a LinearLayout.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			Context context = parent.getContext();
			row = new LinearLayout(context);
			row.setPadding(20, 15, 20, 15);
			row.addView(new TextView(context));
			row.getChildAt(0).setPadding(0, 0, 20, 0); // a gap between label and value
			// Width 0 with weight 1 gives the value all the leftover space, so a long value wraps
			// within its column instead of pushing the label aside.
			row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// Children are read by index: 0 is the label and 1 is the value, matching the order they
		// were added.
		KeyValue kv = keyValues.get(position);
		((TextView) row.getChildAt(0)).setText(kv.getKey());
		((TextView) row.getChildAt(1)).setText(kv.getValue());
		return row;
	}
}
