/*
 * Supplies list rows for a list of MerchQuery goods entries, one row per entry. Each row shows the
 * type name, weight, volume, the two addresses, the price and the publish date. getView reuses
 * recycled row views through a ViewHolder kept in each view's tag, so findViewById runs only when
 * a row is first inflated. The list is held by reference, so changes to it appear once the list
 * view redraws.
 */
package com.belvavan.haoyun.business.driver.home.supply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.common.R;

import java.util.List;

public class HomeSupplyAdapter extends BaseAdapter{

    /**
     * Must not be null, because getCount calls size() on it directly.
     */
    private List<MerchQuery> supplyList;

    public HomeSupplyAdapter(List<MerchQuery> itemList){
    	this.supplyList = itemList;
    }
    
	@Override
	public int getCount() {
		return supplyList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return supplyList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position, so ids are not stable when the list is reordered.
		return arg0;
	}
	
	/**
	 * Caches the seven text views of one row so that a recycled view can be refilled without
	 * searching its tree again.
	 */
	static class ViewHolder {
        public TextView transportType;  
        public TextView weight;  
        public TextView volume;   
        public TextView sourceTxt;
        public TextView destinTxt;
        public TextView price;
        public TextView timedate;
    }  
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Context context = parent.getContext();
		MerchQuery item = (MerchQuery)this.getItem(position);
		ViewHolder holder;
		if(convertView == null){
			holder  = new ViewHolder();
			// Inflating with a null parent means the layout's root layout_ attributes are not
			// applied by a parent.
			convertView =  LayoutInflater.from(context).inflate(R.layout.driver_home_supply_item, null);
			holder.transportType = (TextView)convertView.findViewById(R.id.driver_home_supply_item_type);
			holder.weight = (TextView)convertView.findViewById(R.id.driver_home_supply_item_weight);
			holder.volume = (TextView)convertView.findViewById(R.id.driver_home_supply_item_volume);
			holder.sourceTxt = (TextView)convertView.findViewById(R.id.driver_home_supply_item_sourceAddr);
			holder.destinTxt = (TextView)convertView.findViewById(R.id.driver_home_supply_item_destinAddr);
			holder.price = (TextView)convertView.findViewById(R.id.driver_home_supply_item_price);
			holder.timedate = (TextView)convertView.findViewById(R.id.driver_home_supply_item_date);
			// The else branch below assumes every recycled view came from this method and carries
			// a ViewHolder tag.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every view is set on each call, so a recycled row never keeps text from the entry it
		// showed before.
		holder.transportType.setText(item.getName());
		holder.weight.setText(item.getWeight());
		holder.volume.setText(item.getVolume());
		holder.sourceTxt.setText(item.getSourceAddr());
		holder.destinTxt.setText(item.getDestinationAddr());	
		holder.price.setText(item.getPrice());
		// Only the first ten characters of createTime are shown. A shorter value throws
		// StringIndexOutOfBoundsException. When the value is null, the date view is cleared.
		if(item.getCreateTime() != null) {
			holder.timedate.setText("发布时间："+item.getCreateTime().substring(0, 10));
		} else {
			holder.timedate.setText("");
		}
		return convertView;
	}

}
