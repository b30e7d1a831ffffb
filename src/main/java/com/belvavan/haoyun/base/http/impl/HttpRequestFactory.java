package com.belvavan.haoyun.base.http.impl;

import com.belvavan.haoyun.base.http.interfaces.HttpSimpleRequest;

public class HttpRequestFactory {
	/** A new request, with a new id, for each call. */
	public static HttpSimpleRequest getSimpleRequest() {
		return new HttpSimpleRequestImpl();
	}
}
