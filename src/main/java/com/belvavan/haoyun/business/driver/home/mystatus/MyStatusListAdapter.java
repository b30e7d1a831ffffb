/*
 * A ListView adapter that renders a list of MyStatusItem rows into the driver_home_status_item
 * layout. It caches the row's seven TextViews in a ViewHolder stored as the view tag, so recycled
 * rows skip findViewById.
 */
package com.belvavan.haoyun.business.driver.home.mystatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;

import java.util.List;

public class MyStatusListAdapter extends BaseAdapter{
    /**
     * The adapter keeps the caller's list reference, so later changes to that list show after the
     * view is notified.
     */
    private List<MyStatusItem> statusList;

    public MyStatusListAdapter(List<MyStatusItem> itemList){
        statusList = itemList;
    }
    
    @Override
    public int getCount() {
        return statusList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return statusList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so ids are not stable if the list is reordered.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;  
        MyStatusItem item = (MyStatusItem) getItem(position);
        // A null convertView means no row is available to reuse. The layout is inflated and its
        // views are cached once in the tag. Otherwise the holder stored earlier is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = LayoutInflater.from(context).inflate(R.layout.driver_home_status_item, null);
            
            
            holder.statusType = (TextView) convertView.findViewById(R.id.driver_home_status_item_type);
            holder.formTo = (TextView) convertView.findViewById(R.id.driver_home_status_item_from_to);
            holder.price = (TextView) convertView.findViewById(R.id.driver_home_status_item_price);
            holder.status = (TextView) convertView.findViewById(R.id.driver_home_status_item_status);
            holder.timeType = (TextView) convertView.findViewById(R.id.driver_home_status_item_time_type);
            holder.time = (TextView) convertView.findViewById(R.id.driver_home_status_item_time);
            holder.ad = (TextView) convertView.findViewById(R.id.driver_home_status_item_ad);
            
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        } 
        // Every field is rewritten on each call, so a recycled row never keeps text from the item
        // it showed before.
        holder.statusType.setText(item.getStatusType());
        holder.formTo.setText(item.getFromTo());
        holder.price.setText(item.getPrice());
        holder.status.setText(item.getStatus());
        holder.timeType.setText(item.getTimeType());
        holder.time.setText(item.getTime());
        holder.ad.setText(item.getAd());
        
        return convertView;
    }

    /**
     * Static nested class, so each holder carries no reference to the adapter.
     */
    static class ViewHolder { 
        public TextView statusType;
        public TextView formTo;
        public TextView price;
        public TextView status;
        public TextView timeType;
        public TextView time;
        public TextView ad;
         
    }
}
