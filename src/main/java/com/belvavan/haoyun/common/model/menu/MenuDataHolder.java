package com.belvavan.haoyun.common.model.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu's items. addItem puts an item in front of those already added, so the item
 * added last is listed first (DriverMenuConstants adds them from the bottom up).
 */
public class MenuDataHolder {
	private List<MenuItem> items = new ArrayList<MenuItem>();

	public void addItem(MenuItem item) {
		items.add(0, item);
	}

	public int getCount() {
		return items.size();
	}

	public MenuItem getItem(int position) {
		return items.get(position);
	}
}
