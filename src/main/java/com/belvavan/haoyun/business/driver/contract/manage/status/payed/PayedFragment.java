/*
 * Fragment tab that lists contracts with statuses 7, 5 and 15, relying on the list loading and the
 * isExecue and isRefresh flags of ContractBaseStateFragment. It loads page 0 each time it becomes
 * visible. On resume it reloads only when it is the front tab and isExecue is false. setStatus
 * turns each status into supplier and driver labels. Tapping a row opens
 * ContractComplementActivity with the contract's details as extras.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.payed;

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

public class PayedFragment extends ContractBaseStateFragment {
	/**
	 * Records whether this tab is the visible one, so that onResume reloads only the front tab.
	 */
	private boolean isFront = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);


		if(isVisibleToUser){
            isFront = true;

			// Set before loading. onResume skips its own reload while this flag is true.
			isExecue = true;

			loadNoPayList(0);
		}else if(!isVisibleToUser){
            isFront = false;
        }
	}

    @Override
    public void onResume() {
        super.onResume();

        if(isFront && !isExecue) {
            loadNoPayList(0);
        }
    }

    @Override
    protected int[] loadStatusArray() {
		// The statuses whose contracts this tab queries.
		return new int[]{7, 5, 15};
	}

	@Override
	protected void setStatus(ContractStateItem stateItem , int status){
		// A null item, or any status other than 5, 7 or 15, leaves the labels unchanged.
		if(stateItem == null){
			return ;
		}

		if(status == 5){
			stateItem.setSupplyStatus("未支付");
			stateItem.setDriverStatus("已支付");
		}else if(status == 7){
			stateItem.setSupplyStatus("已支付");
			stateItem.setDriverStatus("已支付");
		}else if(status == 15){
			stateItem.setSupplyStatus("已完结");
			stateItem.setDriverStatus("未完结");
		}
	}

	 @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


		 // While isRefresh is set, a click only clears the flag and opens nothing.
		 if(isRefresh){
			 isRefresh = false;


		 }else{

			 // The position indexes contractRespList directly. A null entry shows a toast instead
			 // of opening the detail screen.
			 DriverContractResponse contractResp = contractRespList.get(position);
			 if (contractResp == null) {
				 Toast.makeText(getActivity(), "获取资源失败，请稍后再试", Toast.LENGTH_SHORT).show();
			 } else {
				 String statusStr = contractResp.getStatus();

				 DriverVehicle vehicle = contractResp.getVehicle();
				 if (vehicle != null) {
					 vehicle.getDriver();
				 }

				 MerchQuery merch = contractResp.getMerchandise();

				 Intent intent = new Intent(getActivity(), ContractComplementActivity.class);
				 intent.putExtra("ContractID", contractResp.getId());
				 intent.putExtra("ContractNo", contractResp.getContractNo());
				 intent.putExtra("VehVehicle", vehicle);
				 intent.putExtra("MerchQuery", merch);
				 // Status is passed as the String from getStatus, unlike the int Status extra sent
				 // to PayActivity.
				 intent.putExtra("Status", statusStr);
				 intent.putExtra("Price", contractResp.getPrice());
				 intent.putExtra("CashPledge", contractResp.getCashPledge());
				 intent.putExtra("GetDate", contractResp.getGetDate());
				 intent.putExtra("LoadDate", contractResp.getLoadingDate());

				 startActivity(intent);
			 }
		 }
	}
}
