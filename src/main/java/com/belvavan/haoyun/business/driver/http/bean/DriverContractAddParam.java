package com.belvavan.haoyun.business.driver.http.bean;

/**
 * Body of addContract, which nothing calls; no field of it is ever set.
 */
public class DriverContractAddParam {
}
