/*
 * Contract for sending a driver's leave-message request and reporting its outcome through a
 * business callback.
 */
package com.belvavan.haoyun.business.driver.supply.online_contact;

import com.belvavan.haoyun.business.driver.http.bean.DriverLeaveMessageParam;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

public interface IWareLeaveMessage {
	
	public void leaveMessage(DriverLeaveMessageParam msgParam, IBusinessCallback callback);

}
