package com.belvavan.haoyun.business.driver.msgbox.session;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

/**
 * Marks messages as read; the outcome arrives through the callback.
 */
public interface IUpdateLeaveStatus {
	/**
	 * 已读留言更新状态
	 * @param driverId 司机ID
	 * @param supplyId 货源ID
	 * @param direction 方向
	 * @param callback 回调
	 */
	
	public void updateLeaveStatus(String driverId, String supplyId,String direction, IBusinessCallback callback);
}
