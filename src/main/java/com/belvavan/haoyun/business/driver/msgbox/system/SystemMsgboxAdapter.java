/*
 * Turns a list of notices into rows showing the title, the content rendered from HTML, and the
 * date part of the creation time. It keeps the caller's list object rather than a copy, so the
 * rows reflect that list's current contents when redrawn. Row views are recycled, with their text
 * views cached in a ViewHolder stored as each view's tag.
 */
package com.belvavan.haoyun.business.driver.msgbox.system;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.msgbox.notice.NoticeResponseItem;
import com.belvavan.haoyun.common.R;

import java.util.List;

public class SystemMsgboxAdapter extends BaseAdapter{

	private List<NoticeResponseItem> msgList;
	
	public SystemMsgboxAdapter(List<NoticeResponseItem> itemList){
		// Stores the caller's list object itself, not a copy.
		this.msgList = itemList;
	}
	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return msgList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.ware_msg_box_system_list_item, null);
			holder = new ViewHolder();
			holder.mTxtDate = (TextView) convertView.findViewById(R.id.ware_msgbox_system_date);
			holder.mTxtContent = (TextView) convertView.findViewById(R.id.ware_msgbox_system_content);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.ware_msgbox_system_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		NoticeResponseItem item = (NoticeResponseItem) getItem(position);
		
		if(item!=null){
			holder.mTxtContent.setText(Html.fromHtml(item.getContent()));
			holder.mTxtTitle.setText(item.getTitle());
			String createTime = item.getCreateTime();
			String createTimeStr = createTime;
			// A value containing a space shows only its first 10 characters. A value with no
			// space, or null, is shown as it is. A short value with a space, such as "ab cd",
			// makes substring throw and leaves the date empty.
			if(createTime!=null&&createTime.contains(" ")){
				createTimeStr = "";
				try{
					createTimeStr = createTime.substring(0, 10);
				}catch(Exception e){
					// too short for a date part: leave the date empty
				}
			}
			holder.mTxtDate.setText(createTimeStr);
			
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		private TextView mTxtDate;
		private TextView mTxtContent;
		private TextView mTxtTitle;
	}
	

}
