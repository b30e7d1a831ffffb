/*
 * Declares no methods, so any class can implement it unchanged.
 */
package com.belvavan.haoyun.business.driver.http.interfaces;

public interface IHttpOperationResult {

}
