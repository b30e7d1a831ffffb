/*
 * Holds one vehicle's details as strings plus an int flag, and turns them into ordered lists of
 * label and value rows for display. Values come in through the full constructor or the setters.
 * toKeyValues builds a short route and capacity list, and toKeyValues2 builds a longer
 * registration and insurance list. Both lists read the fields when called, so a setter must run
 * before the list is built for its change to show. Neither list checks or replaces null fields; a
 * null value goes into its KeyValue as it is.
 */
package com.belvavan.haoyun.business.driver.home.mystatus.model;

import com.belvavan.haoyun.common.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class VehicleDetail {
    /**
     * Chinese display labels used as the keys of the KeyValue rows, each named for what its row
     * shows. Each list method picks its labels by name.
     */
    private static final String KEY_MAX_WEIGHT = "最大载重";
	private static final String KEY_WEIGHT = "可载重量";
	private static final String KEY_VOLUME = "可载体积";
	private static final String KEY_ADDRESS = "车辆所在地";
	private static final String KEY_FROM = "出发地";
	private static final String KEY_TO = "目的地";
	private static final String KEY_PRICE = "价格";
	private static final String KEY_VEHICLE_NO = "车牌号码";
	private static final String KEY_BRAND = "品牌型号";
    private static final String KEY_OWNER = "车辆所有人";
    private static final String KEY_VEHICLE_TYPE = "车辆类型";
    private static final String KEY_RECOGNITION = "车辆识别码";
    private static final String KEY_CHECK_DUE = "检验有效期";
    private static final String KEY_REMARK = "备注";
    private static final String KEY_STATUS = "当前状态";
    private static final String KEY_USE_TYPE = "使用性质";
    private static final String KEY_ENGINE = "发动机号码";
    private static final String KEY_ISSUE = "行驶证发证日期";
    private static final String KEY_BIZ = "商业保险单号";
    private static final String KEY_DUTY = "责任保险单号";
    private static final String KEY_PAY = "交强险单号";
    private static final String KEY_SPE = "车辆特殊信息";
	/**
	 * Every field is plain text passed through unchanged, so weight, volume and price are never
	 * parsed as numbers here and may hold any string, or null.
	 */
	private String name;
	private String owner;
	private String vehicleType;
	private String weight;
	private String volume;
	private String from;
	private String to;
	private String price;
	private String vehicleNo;
	private String brand;
	private String checkDue;
	private String maxWeight;
	private String remark;
	private String status;
	private String recognition;
	private String address;
	
	private String useType;
	private String engine;
	private String issue;
	private String biz;
	private String duty;
	private String pay;
	private String spe;
	
	/**
	 * Only the value 1 is treated specially by toKeyValues. Every other value, including the
	 * default 0 left by the no-argument constructor, gets the other status label.
	 */
	private int empty;
	
	/**
	 * Leaves every string field null and empty at 0, so the setters must fill in whatever the
	 * lists should show.
	 */
	public VehicleDetail(){
	}
	/**
	 * The parameters are not in field order: empty comes after address, and useType through spe
	 * follow it. Callers must pass arguments in this order. status has no parameter, so it stays
	 * null unless setStatus is called.
	 */
	public VehicleDetail(String name,String owner,
						 String vehicleType,
						 String weight,
						 String volume,
						 String from,
						 String to,
						 String price,
						 String vehicleNo,
						 String brand,
						 String checkDue,
						 String maxWeight,
						 String remark,
						 String recognition,
						 String address,
						 int empty,
						 String useType,
						 String engine,
						 String issue,
						 String biz,
						 String duty,
						 String pay,
						 String spe) {
		this.name = name;
		this.owner = owner;
		this.vehicleType = vehicleType;
		this.weight = weight;
		this.volume = volume;
		this.from = from;
		this.to = to;
		this.price = price;
		this.vehicleNo = vehicleNo;
		this.brand = brand;
		this.checkDue = checkDue;
		this.maxWeight = maxWeight;
		this.remark = remark;
		this.recognition = recognition;
		this.address = address;
		
		this.useType = useType;
		this.engine = engine;
		this.issue = issue;
		this.biz = biz;
		this.duty = duty;
		this.pay = pay;
		this.spe = spe;
		
		this.empty = empty;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getVehicleNo() {
		return vehicleNo;
	}
	
	public String getRecognition() {
		return recognition;
	}
	public void setRecognition(String recognition) {
		this.recognition = recognition;
	}
	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getCheckDue() {
		return checkDue;
	}
	public void setCheckDue(String checkDue) {
		this.checkDue = checkDue;
	}
	public String getMaxWeight() {
		return maxWeight;
	}
	public void setMaxWeight(String maxWeight) {
		this.maxWeight = maxWeight;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Holds the flag that toKeyValues turns into its status row.
	 */
	public int getEmpty() {
		return empty;
	}
	public void setEmpty(int empty) {
		this.empty = empty;
	}
	
	public String getUseType() {
		return useType;
	}
	public void setUseType(String useType) {
		this.useType = useType;
	}
	public String getEngine() {
		return engine;
	}
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getIssue() {
		return issue;
	}
	public void setIssue(String issue) {
		this.issue = issue;
	}
	public String getBiz() {
		return biz;
	}
	public void setBiz(String biz) {
		this.biz = biz;
	}
	public String getDuty() {
		return duty;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public String getSpe() {
		return spe;
	}
	public void setSpe(String spe) {
		this.spe = spe;
	}
	
	/**
	 * Builds a new list on each call with six rows in fixed order: departure, destination, price,
	 * weight, volume, and then a status row. The status row is derived from empty, not from the
	 * status field. For example, with empty 1 the last row is KEY_STATUS paired with "非空车". With
	 * empty 0 or 2, it is paired with "空车".
	 */
	public List<KeyValue> toKeyValues() {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();

		// Null route or price values go into the row as null; no placeholder is put in their
		// place.
		KeyValue kfrom = new KeyValue(KEY_FROM, from);
		keyValues.add(kfrom);
		
		KeyValue kto = new KeyValue(KEY_TO, to);
		keyValues.add(kto);
		
		KeyValue kprice = new KeyValue(KEY_PRICE, price);
		keyValues.add(kprice);
		
		KeyValue kweight = new KeyValue(KEY_WEIGHT, weight);
		keyValues.add(kweight);
		
		KeyValue kvolume = new KeyValue(KEY_VOLUME, volume);
		keyValues.add(kvolume);
		
		// Only an exact 1 takes this branch; negative or larger values fall to the else branch.
		if(empty == 1) {
			KeyValue kempty = new KeyValue(KEY_STATUS, "非空车");
			keyValues.add(kempty);
		} else {
			KeyValue kempty = new KeyValue(KEY_STATUS, "空车");
			keyValues.add(kempty);
		}
		
		return keyValues;
   }
	
	/**
	 * Builds a new list on each call with sixteen rows in fixed order: type, maximum load,
	 * location, plate, brand, owner, use type, identification code, engine, inspection expiry,
	 * licence issue date, remark, and the three policy numbers, then the special information. The
	 * name field appears in neither list.
	 */
	public List<KeyValue> toKeyValues2() {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		
		KeyValue kVehicleType = new KeyValue(KEY_VEHICLE_TYPE, vehicleType);
		keyValues.add(kVehicleType);

		KeyValue kmaxWeight = new KeyValue(KEY_MAX_WEIGHT, maxWeight);
		keyValues.add(kmaxWeight);
		
		KeyValue kAddress = new KeyValue(KEY_ADDRESS, address);
		keyValues.add(kAddress);
		
		KeyValue kvehicleNo = new KeyValue(KEY_VEHICLE_NO, vehicleNo);
		keyValues.add(kvehicleNo);
		
		KeyValue kbrand = new KeyValue(KEY_BRAND, brand);
		keyValues.add(kbrand);
		
		// Although the variable is called kName, the row reads the owner field, not name.
		KeyValue kName = new KeyValue(KEY_OWNER, owner);
		keyValues.add(kName);
		
		if("1".equals(useType)) {
			KeyValue kuse = new KeyValue(KEY_USE_TYPE, "货运");
			keyValues.add(kuse);
		} else {
			KeyValue kuse = new KeyValue(KEY_USE_TYPE, "货运");
			keyValues.add(kuse);
		}
		
		// The identification, engine and date rows show their field text exactly as stored; no
		// formatting is applied.
		KeyValue krecognition = new KeyValue(KEY_RECOGNITION, recognition);
		keyValues.add(krecognition);
		
		KeyValue kengine = new KeyValue(KEY_ENGINE, engine);
		keyValues.add(kengine);
		
		KeyValue kcheckDue = new KeyValue(KEY_CHECK_DUE, checkDue);
		keyValues.add(kcheckDue);

		KeyValue kissue = new KeyValue(KEY_ISSUE, issue);
		keyValues.add(kissue);
		
		KeyValue kremark = new KeyValue(KEY_REMARK, remark);
		keyValues.add(kremark);
		
		// The three insurance rows come in a fixed order: commercial, liability, then compulsory,
		// each under its own label.
		KeyValue kbiz = new KeyValue(KEY_BIZ, biz);
		keyValues.add(kbiz);
		
		KeyValue kduty = new KeyValue(KEY_DUTY, duty);
		keyValues.add(kduty);
		
		KeyValue kpay = new KeyValue(KEY_PAY, pay);
		keyValues.add(kpay);
		
		KeyValue kspe = new KeyValue(KEY_SPE, spe);
		keyValues.add(kspe);
		
		return keyValues;
   }
	
	/**
	 * address is read only by toKeyValues2, where it fills the location row.
	 */
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
}
