/*
 * Adapts a list of notice items to list rows, each showing a title, HTML-rendered content and the
 * date part of the creation time. Row views are inflated once and reused, with a ViewHolder stored
 * in each view's tag so lookups are not repeated.
 */
package com.belvavan.haoyun.business.driver.msgbox;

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

public class MsgboxAdapter extends BaseAdapter {

    private List<NoticeResponseItem> msgList;

    public MsgboxAdapter(List<NoticeResponseItem> itemList) {

        // Keeps the caller's list itself, not a copy; getCount and getItem read it directly.
        this.msgList = itemList;
    }

    @Override
    public int getCount() {

        return this.msgList.size();
    }

    @Override
    public Object getItem(int arg0) {

        return this.msgList.get(arg0);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final Context context = parent.getContext();
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.ware_msg_box_system_list_item, null);
            holder = new ViewHolder();
            holder.mTxtDate = (TextView) convertView.findViewById(R.id.ware_msgbox_system_date);
            holder.mTxtContent = (TextView) convertView.findViewById(R.id.ware_msgbox_system_content);
            holder.mTxtTitle = (TextView) convertView.findViewById(R.id.ware_msgbox_system_title);
            convertView.setTag(holder);
        } else {

            // A recycled view already carries its holder from the inflate branch.
            holder = (ViewHolder) convertView.getTag();
        }

        NoticeResponseItem item = (NoticeResponseItem) this.getItem(position);
        if (item != null) {
            holder.mTxtContent.setText(Html.fromHtml(item.getContent()));
            holder.mTxtTitle.setText(item.getTitle());
            final String createTime = item.getCreateTime();
            // The raw time is shown unchanged when it is null or has no space.
            String createTimeStr = createTime;
            // 只显示日期部分
            if (createTime != null && createTime.contains(" ")) {
                createTimeStr = "";
                try {
                    // Keeps the first ten characters, so a value shaped like yyyy-MM-dd HH:mm:ss
                    // becomes yyyy-MM-dd; a value shorter than ten characters throws, and the
                    // catch leaves an empty date.
                    createTimeStr = createTime.substring(0, 10);
                } catch (Exception e) {
                }
            }

            holder.mTxtDate.setText(createTimeStr);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView mTxtContent;

        private TextView mTxtTitle;

        private TextView mTxtDate;
    }
}
