/*
 * Holds one cargo supply's details as strings plus an integer physical state, and flattens them
 * into an ordered list of label/value pairs. Values arrive through the twelve-argument constructor
 * or through setters. Only the constructor sets comment, price and the state, since those three
 * have no setters. toKeyValues reads the fields at call time, so later setter calls change what
 * the next call returns.
 */
package com.belvavan.haoyun.business.driver.supply.detail.model;

import com.belvavan.haoyun.common.model.KeyValue;
import com.belvavan.haoyun.common.util.HaoyunHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源的详细信息
 */
public class SupplyDetail {
	
	
	/**
	 * Labels used as keys by toKeyValues. The four labels padded with leading spaces keep that
	 * padding verbatim in the output keys.
	 */
	private static final String KEY_SUPPLY_NAME = "货物名称";
	private static final String KEY_SUPPLY_NUM = "      数量";
	private static final String KEY_SUPPLY_PACK = "      包装";
	private static final String KEY_SUPPLY_PHYSICALSTAT = "货物状态";
	private static final String KEY_SUPPLY_WEIGHT = "      重量";
	private static final String KEY_SUPPLY_VOLUME = "      体积";
	private static final String KEY_SUPPLY_FROM = "装货地址";
	private static final String KEY_SUPPLY_TO = "卸货地址";
	private static final String KEY_SUPPLY_COMMENT = "备注";
	private static final String KEY_SUPPLY_SETUPTIME = "装车时间";
	private static final String KEY_SUPPLY_ARRIVETIME = "卸车时间";
	private static final String KEY_SUPPLY_PRICE = "期望价格";
	/** 货物名称 */
	private String supplyName;
	/** 货物数量 */
	private String supplyNum;
	/** 货物包装 */
	private String supplyPack;
	/** 货物重量 */
	private String supplyWeight;
	/** 货物体积 */
	private String supplyVolume;
	/** 装货地址 */
	private String supplyFrom;
	/** 卸货地址 */
	private String supplyTo;
	
	
	/** 装车时间 */
	private String supplySetupTime;
	/** 卸车时间 */
	private String supplyArriveTime;
	
	/** 备注 */
	private String comment;
	
	/** 期望价格 */
	private String price;
	
	/** 货物状态 */
	private int physicalStat;
	
	
	
	/**
	 * Leaves every string null and physicalStat 0, so toKeyValues then yields pairs with null
	 * values and a state converted from 0.
	 */
	public SupplyDetail() {
		super();
	}
	/**
	 * Parameters run name, num, pack, weight, volume, from, to, setup time, arrive time, comment,
	 * price, state. This differs from the field declaration order, so callers must follow this
	 * signature rather than the fields.
	 */
	public SupplyDetail(String name, String num, String pack, String weight,
			String volume, String from, String to,
			String setupTime, String arriveTime, String comment, String price, int phyStat) {
		super();
		this.supplyName = name;
		this.supplyNum = num;
		this.supplyPack = pack;
		this.supplyWeight = weight;
		this.supplyVolume = volume;
		this.supplyFrom = from;
		this.supplyTo = to;
		this.supplySetupTime = setupTime;
		this.supplyArriveTime = arriveTime;
		this.comment = comment;
		this.price = price;
		this.physicalStat = phyStat;
		
	}
	
	public String getSupplyName() {
		return supplyName;
	}
	public void setSupplyName(String supplyName) {
		this.supplyName = supplyName;
	}
	public String getSupplyNum() {
		return supplyNum;
	}
	public void setSupplyNum(String supplyNum) {
		this.supplyNum = supplyNum;
	}
	public String getSupplyPack() {
		return supplyPack;
	}
	public void setSupplyPack(String supplyPack) {
		this.supplyPack = supplyPack;
	}
	public String getSupplyWeight() {
		return supplyWeight;
	}
	public void setSupplyWeight(String supplyWeight) {
		this.supplyWeight = supplyWeight;
	}
	public String getSupplyVolume() {
		return supplyVolume;
	}
	public void setSupplyVolume(String supplyVolume) {
		this.supplyVolume = supplyVolume;
	}
	public String getSupplyFrom() {
		return supplyFrom;
	}
	public void setSupplyFrom(String supplyForm) {
		this.supplyFrom = supplyForm;
	}
	public String getSupplyTo() {
		return supplyTo;
	}
	public void setSupplyTo(String supplyTo) {
		this.supplyTo = supplyTo;
	}
	public String getSupplySetupTime() {
		return supplySetupTime;
	}
	public void setSupplySetupTime(String supplySetupTime) {
		this.supplySetupTime = supplySetupTime;
	}
	public String getSupplyArriveTime() {
		return supplyArriveTime;
	}
	public void setSupplyArriveTime(String supplyArriveTime) {
		this.supplyArriveTime = supplyArriveTime;
	}
	
	/**
	 * Builds a new list on each call with exactly twelve entries in a fixed order: name, num,
	 * pack, state, weight, volume, from, to, comment, setup time, arrive time, price. The state
	 * sits after pack and the comment before the two times, unlike the field order. Null fields
	 * are passed into KeyValue unchanged and never skipped, so the size is always twelve.
	 */
	public List<KeyValue> toKeyValues() {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		KeyValue sName = new KeyValue(KEY_SUPPLY_NAME, supplyName);
		keyValues.add(sName);
		
		KeyValue sNum = new KeyValue(KEY_SUPPLY_NUM, supplyNum);
		keyValues.add(sNum);
		
		KeyValue sPack = new KeyValue(KEY_SUPPLY_PACK, supplyPack);
		keyValues.add(sPack);
		
		// The stored int is turned into display text only here, through HaoyunHelper; no getter
		// returns the raw state.
		KeyValue phyState = new KeyValue(KEY_SUPPLY_PHYSICALSTAT, HaoyunHelper.merchPhyStatInt2String(physicalStat));
		keyValues.add(phyState);
		
		KeyValue sWeight = new KeyValue(KEY_SUPPLY_WEIGHT, supplyWeight);
		keyValues.add(sWeight);
		
		KeyValue sVolume = new KeyValue(KEY_SUPPLY_VOLUME, supplyVolume);
		keyValues.add(sVolume);
		
		KeyValue sFrom = new KeyValue(KEY_SUPPLY_FROM, supplyFrom);
		keyValues.add(sFrom);
		
		KeyValue sTo = new KeyValue(KEY_SUPPLY_TO, supplyTo);
		keyValues.add(sTo);
		
		KeyValue sCom = new KeyValue(KEY_SUPPLY_COMMENT, comment);
		keyValues.add(sCom);
		
		KeyValue sSTime = new KeyValue(KEY_SUPPLY_SETUPTIME, supplySetupTime);
		keyValues.add(sSTime);
		
		KeyValue sATime = new KeyValue(KEY_SUPPLY_ARRIVETIME, supplyArriveTime);
		keyValues.add(sATime);
		
		KeyValue sPrice = new KeyValue(KEY_SUPPLY_PRICE, price);
		keyValues.add(sPrice);
		

		return keyValues;
	}
	

}
