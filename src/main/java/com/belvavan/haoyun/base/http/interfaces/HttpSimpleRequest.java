package com.belvavan.haoyun.base.http.interfaces;

import com.belvavan.haoyun.base.http.callback.HttpSimpleRequestCallback;

/**
 * One HTTP call. Set the callback, query params and auth first, then call one verb method: it
 * returns at once and the answer comes to the callback later.
 */
public interface HttpSimpleRequest {
	/** Unique id, fixed when the request is made. */
	long getId();

	void setHttpCallback(HttpSimpleRequestCallback callback);

	/** "k=v&k=v": with auth, sent as the URL's query string when the URL has none of its own. */
	void setQueryParams(String params);

	/** Adds the signing headers timestamp, sign and accessKey. */
	void setNeedAuth(boolean needAuth);

	void get(String url);

	void post(String url, byte[] body);

	void put(String url, byte[] body);

	void patch(String url, byte[] body);
}
