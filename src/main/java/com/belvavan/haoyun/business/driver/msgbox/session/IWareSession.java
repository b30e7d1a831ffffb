package com.belvavan.haoyun.business.driver.msgbox.session;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

/**
 * Session list for one driver id, reported through the callback.
 */
public interface IWareSession {
	/**
	 * 会话列表
	 */
	public void listAllSessions(String driverId, IBusinessCallback callback);
}
