package com.belvavan.haoyun.base.http.callback;

import com.belvavan.haoyun.base.http.interfaces.HttpSimpleRequest;

/**
 * Result of one HttpSimpleRequest. Exactly one of the two methods is called per request, on the
 * main thread, after the verb method (get/post/put/patch) has returned.
 */
public interface HttpSimpleRequestCallback {
	/**
	 * errorCode: the HTTP status for a non-2xx answer (errorDetail is the response body), or a
	 * negative code when no answer came (errorDetail is ""). Never 0.
	 */
	void onError(int errorCode, String errorDetail, HttpSimpleRequest request);

	/** 2xx answer; result is the raw response body, empty when there is none. */
	void onResult(byte[] result, HttpSimpleRequest request);
}
