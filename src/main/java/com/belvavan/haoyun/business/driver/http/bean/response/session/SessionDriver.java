package com.belvavan.haoyun.business.driver.http.bean.response.session;

import com.belvavan.haoyun.business.driver.http.response.bean.Driver;

/**
 * The driver of a session: the same JSON as a vehicle's driver.
 */
public class SessionDriver extends Driver {
}
