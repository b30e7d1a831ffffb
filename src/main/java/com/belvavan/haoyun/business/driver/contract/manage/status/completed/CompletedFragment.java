/*
 * Shows the contracts in the completed-status tab on top of ContractBaseStateFragment. It supplies
 * the status codes to list, sets the driver-side and supply-side labels of each row from its code,
 * and opens ContractComplementActivity when a row is tapped. A load starts when the tab becomes
 * visible, and again on resume if the tab is in front and the inherited isExecue flag is false.
 * The first tap after the inherited isRefresh flag is set is swallowed.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.completed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.contract.ContractComplementActivity;
import com.belvavan.haoyun.business.driver.contract.manage.ContractBaseStateFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.adapter.ContractStateItem;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.business.driver.http.response.bean.contract.DriverContractResponse;

/**
 * 已完结状态的合同
 */
public class CompletedFragment extends ContractBaseStateFragment{
	/**
	 * True only while this tab is the visible page; onResume reads it so that a hidden tab does
	 * not reload.
	 */
	private boolean isFront = false;	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Status codes for the base fragment to list; setStatus handles exactly these four values, and
	 * any other code leaves a row's labels as they were.
	 */
	protected int[] loadStatusArray() {
		return new int[]{23,31,63,127};
	};
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			this.isFront = true;	
			// Set before loading, so that an onResume arriving while the inherited flag is still
			// true does not start a second load.
			isExecue=true;
			this.loadNoPayList(0);
		} else {
			if (!isVisibleToUser) {
				this.isFront = false;
			}
		}
	}
	
	/**
	 * Reloads only when this tab is in front and isExecue is false.
	 */
	public void onResume() {
		super.onResume();
		if (isFront) {
			if (!isExecue) {
				this.loadNoPayList(0);	
			}
		}
	}
	
	
	/**
	 * A null row is ignored. Example: code 23 gives the driver side the completed label and the
	 * supply side the not-completed label, while 31, 63 or 127 mark both sides completed.
	 */
	protected void setStatus(ContractStateItem stateItem,int status) {
		if (stateItem != null) {
			if (status==23) {
				stateItem.setDriverStatus("已完结");
				stateItem.setSupplyStatus("未完结");
			}else if(status==31 || status==63 || status==127){
				stateItem.setDriverStatus("已完结");
				stateItem.setSupplyStatus("已完结");
			}
		}	
	}
	/**
	 * 列表 item 点击事件
	 */
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While isRefresh is set, a click only clears it and opens nothing; the next click goes
		// through.
		if (super.isRefresh) {
			super.isRefresh = false;
			return;
		}
		// The position indexes contractRespList directly, so rows must stay in the same order as
		// that list; a null entry shows a toast instead of opening anything.
		DriverContractResponse contractResp = contractRespList.get(position);
		if (contractResp == null) {
			Toast.makeText(getActivity(),
					"获取WareContractResponse 资源失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		String statusStr = contractResp.getStatus();		
		DriverVehicle vehicle = contractResp.getVehicle();
		MerchQuery merch = contractResp.getMerchandise();		
		// Vehicle and merchandise are sent whole as extras and may be null; the other values come
		// from the response's getters under fixed key names.
		Intent intent = new Intent(getActivity(), ContractComplementActivity.class);
		intent.putExtra("ContractID", contractResp.getId());
		intent.putExtra("ContractNo", contractResp.getContractNo());		
		intent.putExtra("Status", statusStr);
		intent.putExtra("VehVehicle", vehicle);
		intent.putExtra("MerchQuery", merch);
		intent.putExtra("Price", contractResp.getPrice());
		intent.putExtra("CashPledge", contractResp.getCashPledge());
		intent.putExtra("GetDate", contractResp.getGetDate());
		intent.putExtra("LoadDate", contractResp.getLoadingDate());
		this.startActivity(intent);
			
	}

}
