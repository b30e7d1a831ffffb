/*
 * Binds a list of maps to voucher rows in a list view, with each row showing four text fields read
 * from its map under the keys "sign", "value", "name" and "time". A row is inflated only when no
 * recycled view is passed in, and its four text views are then cached in a holder stored as the
 * view's tag.
 */
package com.belvavan.haoyun.business.driver.discount.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;

import java.util.List;
import java.util.Map;

public class DiscountVoncherAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in, so getCount and getView read the caller's list as it is at
	 * the time of each call.
	 */
	private List<Map> voncherList;

	public DiscountVoncherAdapter(List<Map> l) {
		voncherList = l;
	}

	public int getCount() {
		return voncherList.size();
	}

	public Object getItem(int position) {
		return voncherList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it follows the row's place in the list rather than its
		// content.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();

		// Each map needs all four keys with non-null values, since toString is called on every
		// lookup below.
		Map map = (Map) getItem(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ware_owner_discount_voncher_item, null);
			holder = new ViewHolder();

			holder.signTxt = (TextView) convertView.findViewById(R.id.ware_owner_voncher_dollarsign);
			holder.valueTxt = (TextView) convertView.findViewById(R.id.ware_owner_voncher_value);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.ware_owner_voncher_name);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.ware_owner_voncher_time);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries the holder set in the branch above, so findViewById
			// runs once per inflated row, not once per bind.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.signTxt.setText(map.get("sign").toString());
		holder.valueTxt.setText(map.get("value").toString());
		holder.nameTxt.setText(map.get("name").toString());
		holder.timeTxt.setText(map.get("time").toString());

		return convertView;
	}

	static class ViewHolder {
		private TextView signTxt;
		private TextView valueTxt;
		private TextView nameTxt;
		private TextView timeTxt;
	}
}
