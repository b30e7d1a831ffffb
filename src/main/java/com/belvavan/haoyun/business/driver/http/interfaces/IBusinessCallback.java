/*
 * Delivers either a failure code with message or a success string.
 */
package com.belvavan.haoyun.business.driver.http.interfaces;

public interface IBusinessCallback {

	public abstract void onFail(int errorCode, String error);

	public abstract void onSuccess(String result);

}
