package com.belvavan.haoyun.business.driver.http.bean.response.session;

import com.belvavan.haoyun.business.driver.http.response.bean.DriverSupply;

/**
 * The shipper of a session: the same JSON as a goods' shipper.
 */
public class SessionSupply extends DriverSupply {
}
