package com.belvavan.haoyun.business.driver.info;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner over a fixed list of labels; item i is items[i] and getSelectedItem() gives its label.
 */
public class MSpinnerAdapter extends ArrayAdapter<String> {

	public MSpinnerAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
	}
}
