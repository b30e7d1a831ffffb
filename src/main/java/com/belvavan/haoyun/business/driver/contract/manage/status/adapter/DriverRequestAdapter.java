/*
 * Feeds a list of driver request contract items to an AdapterView, one row per item, showing the
 * supplier the request went to, the route, the goods name and the contract date. Rows are
 * recycled: a freshly inflated row gets a ViewHolder stored as its tag, and a reused row reads
 * that holder back, so findViewById runs only once per row.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavan.haoyun.business.driver.contract.manage.status.driver_request.DriverRequestContractItem;
import com.belvavan.haoyun.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DriverRequestAdapter extends BaseAdapter{
	private List<DriverRequestContractItem> contractItems;
	
	public DriverRequestAdapter(List<DriverRequestContractItem> contractItems){
		// Keeps the caller's list itself rather than a copy, so the count and the items follow any
		// later changes to that list.
		this.contractItems = contractItems;
	}
	
	@Override
	public int getCount() {
		return contractItems.size();
	}

	@Override
	public Object getItem(int position) {
		return contractItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Context context = parent.getContext();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.driver_contract_driver_request_item,null);
			holder = new ViewHolder();
			holder.supplyName = (TextView) convertView.findViewById(R.id.ware_contract_request_item_driver_name);
			holder.fromTo = (TextView) convertView.findViewById(R.id.ware_contract_request_item_from_to);
			holder.indicator = (ImageView) convertView.findViewById(R.id.ware_contract_request_item_indicator);
			holder.merchName = (TextView) convertView.findViewById(R.id.ware_contract_request_item_merch_name);
			holder.time = (TextView) convertView.findViewById(R.id.ware_contract_request_item_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DriverRequestContractItem item = (DriverRequestContractItem) getItem(position);
		holder.supplyName.setText("发送合同请求给"+item.getSupplyName());
		holder.fromTo.setText(item.getFrom()+" 至 "+item.getTo());
		holder.merchName.setText("货物名称："+item.getMerchName());
		// The contract time must be a string of epoch milliseconds; null or non-numeric text makes
		// Long.valueOf throw NumberFormatException. The formatter uses the device's default time
		// zone, so "86400000" shows as 1970-01-02 under UTC.
		Date date = new Date(Long.valueOf(item.getContractTime()));
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		holder.time.setText(formatter.format(date));
		
		
		return convertView;
	}

}
