/*
 * Creates a driver HTTP operation object by wrapping the given callback and base URL in the
 * package-private implementation, returned only through its interface.
 */
package com.belvavan.haoyun.business.driver.http.impl;

import com.belvavan.haoyun.business.driver.http.interfaces.IDriverHttpOperation;
import com.belvavan.haoyun.business.driver.http.interfaces.IDriverHttpOperationCallback;

public class DriverHttpOperationFactory {
	public static IDriverHttpOperation newInstance(IDriverHttpOperationCallback callback,String baseUrl){
		return new DriverHttpOperationImpl(callback, baseUrl);
	}
}
