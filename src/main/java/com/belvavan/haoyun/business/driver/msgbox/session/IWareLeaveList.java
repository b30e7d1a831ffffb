/*
 * Lists leave entries for one driver id and supply id, a page at a time, through the callback.
 */
package com.belvavan.haoyun.business.driver.msgbox.session;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface IWareLeaveList {
	/**
	 * 留言列表
	 */
	public void listAllLeave(String driverId, String supplyId, int page, int pageNum, IBusinessCallback callback);
}
