package com.belvavan.haoyun.base.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the query params of a request: "k=v&k=v", keys in order, keys and values URL-encoded
 * (UTF-8), no leading "?" nor trailing "&".
 */
public class ParamsCreator {
	/** A null value gives "null", as the callers' own URLs do. */
	public static String genParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			} catch (UnsupportedEncodingException never) {
				throw new IllegalStateException(never);
			}
		}
		return sb.toString();
	}

	/** The same from the members of a JSON object (a request body); nested values as JSON text. */
	public static String genParamsFormJson(String json) {
		Map<String, String> params = new TreeMap<String, String>();
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
			JsonElement v = e.getValue();
			params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
		}
		return genParams(params);
	}
}
