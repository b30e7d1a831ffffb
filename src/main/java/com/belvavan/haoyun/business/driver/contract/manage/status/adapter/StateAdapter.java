/*
 * Feeds contract state items to an AdapterView. Each row shows the driver and supplier names with
 * their contract states, the goods name with 的合同 appended, and a full timestamp. Rows are recycled
 * through the inner ViewHolder, which is kept as each row's tag.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StateAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so getCount and getItem read the caller's current list.
	 */
	private List<ContractStateItem> stateItems; 
	
	public StateAdapter(List<ContractStateItem> stateItems){
		this.stateItems = stateItems;
	}
	
	@Override
	public int getCount() {
		return stateItems.size();
	}

	@Override
	public Object getItem(int position) {
		return stateItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Context context = parent.getContext();
		ViewHolder holder;
		// Only a newly inflated row builds a holder; a reused row relies on the tag this same
		// method set when it inflated that row.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ware_contract_state_item, null);
			holder.driverNameTxt = (TextView) convertView.findViewById(R.id.ware_contract_state_item_driver_name);
			holder.driverStatusTxt = (TextView) convertView.findViewById(R.id.ware_contract_state_item_driver_state);
			holder.indicatorImg = (ImageView) convertView.findViewById(R.id.ware_contract_state_item_indicator);
			holder.merchTxt = (TextView) convertView.findViewById(R.id.ware_contract_state_item_merch_name);
			holder.supplyNameTxt = (TextView) convertView.findViewById(R.id.ware_contract_state_item_supply_name);
			holder.supplyStatusTxt = (TextView) convertView.findViewById(R.id.ware_contract_state_item_supply_state);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.ware_contract_state_item_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ContractStateItem item = (ContractStateItem) getItem(position);
		holder.driverNameTxt.setText(item.getDriverName());
		holder.driverStatusTxt.setText(item.getDriverStatus());
		holder.merchTxt.setText(item.getMerchName()+"的合同");
		holder.supplyNameTxt.setText(item.getSupplyName());
		holder.supplyStatusTxt.setText(item.getSupplyStatus());
		// Parsing matches DriverRequestAdapter: null or non-numeric text throws
		// NumberFormatException. Under UTC, "3723000" formats as 1970-01-01 01:02:03.
		Date date = new Date(Long.valueOf(item.getContractTime()));
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		holder.timeTxt.setText(formatter.format(date));
		return convertView;
	}

	/**
	 * This inner class shadows the package-level ViewHolder, so inside this adapter the name means
	 * these seven fields.
	 */
	class ViewHolder{
		private TextView merchTxt; //货物名称
		private TextView supplyNameTxt; //供应商名称
		private TextView supplyStatusTxt; //供应商合同状态
		private TextView driverNameTxt; //司机名称
		private TextView driverStatusTxt; //司机合同状态
		private ImageView indicatorImg; //合同状态指示器
		private TextView timeTxt; //合同时间
	}
}
