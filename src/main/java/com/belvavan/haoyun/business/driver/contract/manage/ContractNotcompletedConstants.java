/*
 * Builds a three-entry list of contract items marked 未成交, all with the same preset owner, driver,
 * time and summary text.
 */
package com.belvavan.haoyun.business.driver.contract.manage;

import java.util.ArrayList;
import java.util.List;

public class ContractNotcompletedConstants {
	public static  List<ContractItem> getMessageItem(){
		List<ContractItem> itemList=new ArrayList<ContractItem>();
		ContractItem item=new ContractItem();
		item.setContractStatus("未成交");
		item.setContractOwner("长江实业");
		item.setContractDriver("张司机");
		item.setContractDate("22：:30");
		item.setContractSummary("等待司机方确认");
		// All three entries are the same object, so setting a field on one changes every entry.
		itemList.add(item);
		itemList.add(item);
		itemList.add(item);
		return itemList;
	}
}
