/*
 * Declares no methods.
 */
package com.belvavan.haoyun.business.driver.contract;

public interface IContractAdd
{
}
