package com.belvavan.haoyun.common.model;

/**
 * A label and its value, shown as one row of a detail list. The value may be null.
 */
public class KeyValue {
	private String key;
	private String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
