package com.belvavan.haoyun.business.driver.contract.manage.status.adapter;

import com.belvavan.haoyun.business.driver.supply.detail.adapter.DriverSupplyAdpater;
import com.belvavan.haoyun.common.model.KeyValue;

import java.util.List;

/**
 * The rows of a contract request: label/value rows like the supply detail.
 */
public class DriverRequestDetailAdapter extends DriverSupplyAdpater {

	public DriverRequestDetailAdapter(List<KeyValue> keyValues) {
		super(keyValues);
	}
}
