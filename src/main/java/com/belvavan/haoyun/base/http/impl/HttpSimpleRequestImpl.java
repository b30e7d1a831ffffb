/*
 * Runs one HTTP call per request object on a shared thread pool and hands its outcome back on the
 * main thread. A verb method passes its Apache request object and body to start, which queues
 * execute. execute appends the query, encodes the URL, attaches the body and, with auth on, the
 * signing headers. It then sends the call, sorts the answer into a body or a code with detail, and
 * always ends in deliver. The callback, query params and auth flag are plain fields read later on
 * the worker and main threads, so they must be set before the verb method is called.
 */
package com.belvavan.haoyun.base.http.impl;

import android.os.Handler;
import android.os.Looper;

import com.belvavan.haoyun.base.http.callback.HttpSimpleRequestCallback;
import com.belvavan.haoyun.base.http.interfaces.HttpSimpleRequest;
import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.common.setting.CommonSettings;
import com.belvavan.haoyun.common.util.DLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * HttpSimpleRequest over Apache HttpClient. The call runs on a worker thread; its answer is posted
 * to the main thread.
 */
class HttpSimpleRequestImpl implements HttpSimpleRequest {
	private static final String TAG = "HttpSimpleRequestImpl";
	/** Passed to onError when no HTTP answer came (no network, timeout, bad URL). */
	static final int ERROR_NETWORK = -1;
	/**
	 * In milliseconds, for both connecting and waiting on socket reads; a server silent for 30
	 * seconds ends the call with ERROR_NETWORK.
	 */
	private static final int TIMEOUT = 30000;
	/**
	 * Shared by all instances; getAndIncrement is atomic, so requests made on different threads
	 * still get distinct ids, the first being 1.
	 */
	private static final AtomicLong sNextId = new AtomicLong(1);
	/**
	 * A cached pool reuses an idle thread or makes a new one, so requests run side by side with no
	 * queue limit.
	 */
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	/**
	 * Taken at construction, so the id is known before any verb method runs.
	 */
	private final long mId = sNextId.getAndIncrement();
	private HttpSimpleRequestCallback mCallback;
	private String mQueryParams;
	private boolean mNeedAuth;

	@Override
	public long getId() {
		return mId;
	}

	@Override
	public void setHttpCallback(HttpSimpleRequestCallback callback) {
		mCallback = callback;
	}

	@Override
	public void setQueryParams(String params) {
		mQueryParams = params;
	}

	@Override
	public void setNeedAuth(boolean needAuth) {
		mNeedAuth = needAuth;
	}

	@Override
	public void get(String url) {
		start(new HttpGet(), url, null);
	}

	@Override
	public void post(String url, byte[] body) {
		start(new HttpPost(), url, body);
	}

	@Override
	public void put(String url, byte[] body) {
		start(new HttpPut(), url, body);
	}

	@Override
	public void patch(String url, byte[] body) {
		start(new HttpPatch(), url, body);
	}

	/**
	 * Queues the work and returns at once, which is why the callback always fires after the verb
	 * method has returned.
	 */
	private void start(final HttpRequestBase request, final String url, final byte[] body) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				execute(request, url, body);
			}
		});
	}

	private void execute(HttpRequestBase request, String url, byte[] body) {
		// Defaults for a call that throws before a status is read: result stays null and code
		// stays ERROR_NETWORK, so deliver reports onError(-1, "").
		byte[] result = null;
		int code = ERROR_NETWORK;
		String detail = "";
		// A client is made for each call and closed when the block ends, failure included.
		try (DefaultHttpClient client = new DefaultHttpClient()) {
			HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
			HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
			// GET lists already carry the same values in their URL.
			if (mNeedAuth && mQueryParams != null && mQueryParams.length() > 0 && url.indexOf('?') < 0) {
				url += "?" + mQueryParams;
			}
			// Encoding runs after the query is appended, so path and query are both covered; a
			// URI.create failure lands in the catch as ERROR_NETWORK.
			request.setURI(URI.create(encodeUrl(url)));
			// get passes a null body, so the cast only meets post, put and patch requests.
			if (body != null) {
				((HttpEntityEnclosingRequestBase) request).setEntity(
						new ByteArrayEntity(body, ContentType.create("application/json", StandardCharsets.UTF_8)));
			}
			// The signature covers only the method name, the timestamp and the key, not the URL or
			// the body.
			if (mNeedAuth) {
				sign(request);
			}
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A 2xx answer without an entity yields an empty array, not null, because deliver
			// treats a non-null result as success.
			if (status >= 200 && status < 300) {
				result = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
			} else {
				// Example: a 404 with body "not found" ends as onError(404, "not found", this).
				detail = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
				code = status;
			}
		} catch (Throwable e) {
			// Errors too (e.g. a library clash): every request gets its one answer.
			DLog.d(TAG, "request " + mId + " failed: " + e);
		}
		// Outside the try, so it runs once whether the call succeeded, got an error status or
		// threw.
		deliver(result, code, detail);
	}

	/** Signing headers: timestamp (server time, in seconds), sign = MD5(METHOD + timestamp + securityKey), accessKey. */
	private void sign(HttpRequestBase request) {
		// Seconds since the epoch plus the stored offset: local 1000 with an offset of 5 sends
		// 1005.
		long timestamp = System.currentTimeMillis() / 1000;
		long differTime = CommonSettings.HttpSetting.getLong("WareOwnerSettings.SERVER_LOCAL_DIFFER_TIME");
		timestamp += differTime;
		request.setHeader("timestamp", Long.toString(timestamp));
		String securityKey = CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY");
		// Example: a POST at timestamp 1005 signs the MD5 of "POST1005" followed by the security
		// key.
		request.setHeader("sign", MD5Helper.getMD5Str(request.getMethod() + Long.toString(timestamp) + securityKey));
		request.setHeader("accessKey", CommonSettings.OAUTH.getString("WareOwnerSettings.ACCESSKEY"));
	}

	/** The answer goes to the callback on the main thread: result for 2xx, else code and detail. */
	private void deliver(final byte[] result, final int code, final String detail) {
		// mCallback is read here, on the main thread, so it must be set by the time this runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Success is told by result being non-null, not by the code.
				if (result != null) {
					mCallback.onResult(result, HttpSimpleRequestImpl.this);
				} else {
					mCallback.onError(code, detail, HttpSimpleRequestImpl.this);
				}
			}
		});
	}

	/** URLs come unencoded: percent-encodes (UTF-8) what a URI can't hold, e.g. spaces and Chinese text. */
	private static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		// Works on UTF-8 bytes, so a three-byte Chinese character becomes three %XX groups.
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// Printable ASCII stays, save space and the listed characters; '%', '/', '?', '&' and
			// '=' are kept, so URL structure and existing escapes survive. Bytes of 0x80 and up
			// are negative in Java, fail b > 0x20, and are escaped.
			if (b > 0x20 && b < 0x7f && "\"<>\\^`{|}".indexOf(b) < 0) {
				sb.append((char) b);
			} else {
				// The mask lifts a negative byte into 128..255 for two hex digits: byte -28 gives
				// "%E4", and a space gives "%20".
				sb.append(String.format("%%%02X", b & 0xff));
			}
		}
		return sb.toString();
	}
}
