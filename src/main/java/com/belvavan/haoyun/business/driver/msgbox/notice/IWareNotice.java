package com.belvavan.haoyun.business.driver.msgbox.notice;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;

/**
 * Paged notice list request; the result arrives through the callback.
 */
public interface IWareNotice {
	/***
	 * 获取消息列表
	 * @param type 消息类型,0到2
	 * @param page 页数
	 * @param pageSize 每页显示的数量
	 * @param callback 回调
	 */
	public void listAllNotice(int type,int page, int pageSize, IBusinessCallback callback); 
   
}
