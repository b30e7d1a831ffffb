package com.belvavan.haoyun.business.driver.msgbox.session.leavelist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The conversation, one row per message: time above the words. Words the driver wrote (direction
 * "0") sit on the right in green, the shipper's on the left in white. The list is kept by
 * reference, so changes to it show after notifyDataSetChanged().
 */
public class LeaveMsgAdapter extends BaseAdapter {
	private List<LeaveWordsItem> msgList;

	public LeaveMsgAdapter(List<LeaveWordsItem> msgList) {
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			Context context = parent.getContext();
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(20, 10, 20, 10);
			TextView time = new TextView(context);
			time.setTextColor(Color.GRAY);
			// Children as wide as their text, so that the row's gravity puts them left or right.
			row.addView(time, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView content = new TextView(context);
			content.setTextColor(Color.BLACK);
			content.setPadding(20, 15, 20, 15);
			row.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		LeaveWordsItem item = msgList.get(position);
		boolean mine = "0".equals(item.getDirection());
		row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		((TextView) row.getChildAt(0)).setText(item.getCreated());
		TextView content = (TextView) row.getChildAt(1);
		content.setText(item.getContent());
		content.setBackgroundColor(mine ? 0xFFA0E75A : Color.WHITE);
		return row;
	}
}
