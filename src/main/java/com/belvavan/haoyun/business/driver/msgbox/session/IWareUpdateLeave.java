/*
 * Declares one no-argument call that updates leave-message status.
 */
package com.belvavan.haoyun.business.driver.msgbox.session;

public interface IWareUpdateLeave {
	/**
	 * 更新留言信息状态。
	 */
	public void updateLeaveMsg();
}
