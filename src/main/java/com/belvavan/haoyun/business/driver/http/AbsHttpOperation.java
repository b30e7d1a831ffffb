/*
 * Base for driver HTTP calls: construction asks the factory for an operator, passing itself as the
 * callback and the address from getUrl.
 */
package com.belvavan.haoyun.business.driver.http;

import com.belvavan.haoyun.business.driver.http.impl.DriverHttpOperationFactory;
import com.belvavan.haoyun.business.driver.http.interfaces.IDriverHttpOperation;
import com.belvavan.haoyun.business.driver.http.interfaces.IDriverHttpOperationCallback;

public abstract class AbsHttpOperation implements IDriverHttpOperationCallback {
	protected IDriverHttpOperation mOperator;

	public AbsHttpOperation() {
		mOperator = DriverHttpOperationFactory.newInstance(this, getUrl());
	}

	/**
	 * Runs inside the base constructor, before any subclass field is set, so the returned address
	 * must not depend on those fields.
	 */
	protected abstract String getUrl();

}
