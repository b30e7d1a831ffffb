/*
 * Receives one outcome carrying an error code, task id and result string.
 */
package com.belvavan.haoyun.business.driver.http.interfaces;

public interface IDriverHttpOperationCallback {

	public void onResult(int errorCode, long taskId, String result);

}
