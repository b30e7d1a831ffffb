/*
 * Adapts a MenuDataHolder for a list view. Count and items are read from the holder on each call,
 * so rows follow the holder's order, with the last added item first. Row views are built in code
 * once and then rebound when the list recycles them.
 */
package com.belvavan.haoyun.common.adapter.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavan.haoyun.common.model.menu.MenuDataHolder;
import com.belvavan.haoyun.common.model.menu.MenuItem;

/**
 * Side-menu rows: each shows the item's icon and name. getItem returns the MenuItem.
 */
public class MenuAdapter extends BaseAdapter {

	private MenuDataHolder mHolder;

	public MenuAdapter(MenuDataHolder holder) {
		mHolder = holder;
	}

	@Override
	public int getCount() {
		// Read live from the holder, so items added after the adapter is set appear only after
		// notifyDataSetChanged.
		return mHolder.getCount();
	}

	@Override
	public MenuItem getItem(int position) {
		return mHolder.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the MenuItem's own id, so a click's id argument names the entry whatever its
		// position.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is child 0 the icon, child 1 the name.
		LinearLayout row = (LinearLayout) convertView;
		// A recycled row is assumed to have been built by this method, so the cast and the child
		// indexes 0 and 1 hold.
		if (row == null) {
			Context context = parent.getContext();
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			// The icon is a square of twice the padding, 24dp. At density 2 that is 48px, with
			// 24px padding around the row.
			row.addView(new ImageView(context), new LinearLayout.LayoutParams(padding * 2, padding * 2));
			TextView name = new TextView(context);
			name.setTextColor(Color.WHITE);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			name.setPadding(padding, 0, 0, 0);
			row.addView(name);
		}
		// Binding happens for new and recycled rows alike, so a reused row never keeps the
		// previous item's icon or name.
		MenuItem item = getItem(position);
		((ImageView) row.getChildAt(0)).setImageResource(item.getIconResId());
		((TextView) row.getChildAt(1)).setText(item.getName());
		return row;
	}
}
