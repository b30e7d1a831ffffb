/*
 * Holds an auction's eight display strings, fixed at construction. It turns them into an ordered
 * list of label/value pairs for a detail list.
 */
package com.belvavan.haoyun.business.driver.home.mystatus.model;

import com.belvavan.haoyun.common.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Auction record kept as display strings. toKeyValues lists it as label/value rows in the order of
 * the auction form.
 */
public class AuctionDetail {
	private String name;
	private String vehicleType;
	private String weight;
	private String volume;
	private String from;
	private String to;
	private String price;
	private String endTime;

	public AuctionDetail(String name, String vehicleType, String weight, String volume, String from,
			String to, String price, String endTime) {
		this.name = name;
		this.vehicleType = vehicleType;
		this.weight = weight;
		this.volume = volume;
		this.from = from;
		this.to = to;
		this.price = price;
		this.endTime = endTime;
	}

	/**
	 * Builds a fresh list on every call, so a caller may change it without touching this object.
	 * Each value goes in as stored, so an unset field reaches its KeyValue as null.
	 */
	public List<KeyValue> toKeyValues() {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		keyValues.add(new KeyValue("姓名", name));
		keyValues.add(new KeyValue("车辆类型", vehicleType));
		keyValues.add(new KeyValue("可载重量", weight));
		keyValues.add(new KeyValue("可载体积", volume));
		keyValues.add(new KeyValue("出发地", from));
		keyValues.add(new KeyValue("目的地", to));
		keyValues.add(new KeyValue("出价", price));
		// Always eight rows in this order, so code that picks rows by position depends on it.
		keyValues.add(new KeyValue("截止时间", endTime));
		return keyValues;
	}
}
