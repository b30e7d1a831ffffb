/*
 * Shows a list of ContractItem objects in a ListView, one row per item, filling five text fields
 * from each item's getters. The adapter keeps the list it was given rather than a copy of it.
 */
package com.belvavan.haoyun.business.driver.contract.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavan.haoyun.common.R;

import java.util.List;

public class ContarctManageAdapter extends BaseAdapter {
	
	private List<ContractItem> contractList;
	
	public ContarctManageAdapter(List<ContractItem> contractList){
		this.contractList = contractList;
	}
	
	@Override
	public int getCount() {
		// contractList must not be null, because its size is read directly.
		return contractList.size();
	}

	@Override
	public Object getItem(int position) {
		return contractList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Its TextViews are looked up
		// once and kept in a ViewHolder stored as the view's tag, so recycled rows skip
		// findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.ware_contract_manage_list_item, null);
			holder = new ViewHolder();
			holder.mTxtStatus = (TextView)convertView.findViewById(R.id.ware_contract_status);
			holder.mTxtOwner = (TextView)convertView.findViewById(R.id.ware_contarct_owner);
			holder.mTxtDriver = (TextView)convertView.findViewById(R.id.ware_contract_driver);
			holder.mTxtDate = (TextView)convertView.findViewById(R.id.ware_contract_deal_time);
			holder.mTxtSummary = (TextView)convertView.findViewById(R.id.ware_contract_additional_info);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ContractItem itemContract = (ContractItem) getItem(position);
		holder.mTxtStatus.setText(itemContract.getContractStatus());
		// Owner and driver get fixed label prefixes, and the date is followed by spaces and a ">"
		// marker.
		holder.mTxtOwner.setText("甲方：  " + itemContract.getContractOwner());
		holder.mTxtDriver.setText("乙方: " + itemContract.getContractDriver());
		holder.mTxtDate.setText(itemContract.getContractDate() + "    >");
		holder.mTxtSummary.setText(itemContract.getContractSummary());
		
		return convertView;
	}
	
	static class ViewHolder{
		private TextView mTxtStatus;
		private TextView mTxtOwner;
		private TextView mTxtDriver;
		private TextView mTxtDate;
		private TextView mTxtSummary;
	}
}
