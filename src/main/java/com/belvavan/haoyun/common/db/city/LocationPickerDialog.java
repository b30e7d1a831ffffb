/*
 * Wraps a list-style AlertDialog. The caller sets the names and the listener, then each
 * showLocationPicker call builds and shows a new dialog from the current list.
 */
package com.belvavan.haoyun.common.db.city;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A list dialog for picking one province or city. The listener gets the picked name on the main
 * thread, and the dialog closes.
 */
public class LocationPickerDialog {

	public static interface OnLocationPickListener {
		void onSelectLocation(String location);
	}

	private final Context mContext;
	/**
	 * Starts empty, so showing before setLocationList gives a dialog with no rows.
	 */
	private List<String> mLocationList = new ArrayList<String>();
	private OnLocationPickListener mListener;

	public LocationPickerDialog(Context context) {
		mContext = context;
	}

	public void setLocationList(List<String> list) {
		mLocationList = list;
	}

	public void setLocationPickListener(OnLocationPickListener listener) {
		mListener = listener;
	}

	public void showLocationPicker() {
		// The list is copied into an array when the dialog is shown, so which always indexes
		// exactly the names that are on screen.
		final String[] items = mLocationList.toArray(new String[mLocationList.size()]);
		new AlertDialog.Builder(mContext)
				.setTitle("请选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener is optional; without one a tap just closes the dialog.
						if (mListener != null) {
							mListener.onSelectLocation(items[which]);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
