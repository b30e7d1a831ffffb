/*
 * Lists the contracts whose status codes are 0, 1 or 3 and labels each row's payment state for the
 * driver and supply sides. The list reloads when the fragment becomes visible, and again on resume
 * under the isFront and isExecue flags. Tapping a row opens ContractPayActivity with that
 * contract's details.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.nopay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.contract.ContractPayActivity;
import com.belvavan.haoyun.business.driver.contract.manage.ContractBaseStateFragment;
import com.belvavan.haoyun.business.driver.contract.manage.status.adapter.ContractStateItem;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.business.driver.http.response.bean.contract.DriverContractResponse;

public class NoPayFragment extends ContractBaseStateFragment {

	/**
	 * True while the fragment is marked visible to the user; onResume reloads only in that case.
	 */
	private boolean isFront = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int[] loadStatusArray() {
		// contract status codes shown on the unpaid list
		return new int[] { 0, 1, 3 };
	}

	@Override
	protected void setStatus(ContractStateItem stateItem, int status) {
		if (stateItem == null) {
			return;
		}

		switch (status) {
		// Example: status 3 labels the driver side unpaid and the supply side paid, while 0 and 1
		// mark both sides unpaid; any other code leaves the row's labels as they were.
		case 3:
			stateItem.setDriverStatus("未支付");
			stateItem.setSupplyStatus("已支付");
			break;
		case 0:
		case 1:
			stateItem.setDriverStatus("未支付");
			stateItem.setSupplyStatus("未支付");
			break;
		default:
			break;
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Setting isExecue here means an onResume that follows at once does not load the list
			// a second time.
			isExecue = true;
			isFront = true;
			loadNoPayList(0);
		} else {
			if (!isVisibleToUser) {
				isFront = false;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume reloads only while the fragment is the visible one and isExecue is false.
		if (isFront) {
			if (!isExecue) {
				loadNoPayList(0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("NoPayFragment", "onItemClick | ContractBaseStateFragment.isRefresh "
				+ ContractBaseStateFragment.isRefresh);
		// A set isRefresh flag swallows this one click and is cleared, so the next click opens the
		// contract.
		if (ContractBaseStateFragment.isRefresh) {
			ContractBaseStateFragment.isRefresh = false;
		} else {
			// The click position indexes contractRespList directly, so the list must match the
			// rows shown.
			DriverContractResponse contractResp = 
					this.contractRespList.get(position);

			if (contractResp == null) {
				Toast.makeText(getActivity(),
						"获取WareContractResponse 资源失败，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String statusStr = contractResp.getStatus();
				DriverVehicle vehicle = contractResp.getVehicle();
				MerchQuery merch = contractResp.getMerchandise();

				Intent intent = new Intent(getActivity(),
						ContractPayActivity.class);
				intent.putExtra("ContractID", contractResp.getId());
				intent.putExtra("ContractNo", contractResp.getContractNo());
				intent.putExtra("Status", statusStr);
				intent.putExtra("MerchQuery", merch);
				intent.putExtra("DriverVehicle", vehicle);
				// The price is converted with toString, so a contract needs a non-null price to be
				// opened.
				intent.putExtra("Price", contractResp.getPrice().toString());
				intent.putExtra("CashPledge", contractResp.getCashPledge());
				intent.putExtra("GetDate", contractResp.getGetDate());
				intent.putExtra("LoadDate", contractResp.getLoadingDate());
				startActivity(intent);
			}
		}

	}
}
