/*
 * Declares the driver-side HTTP requests: login, registration and security codes, password
 * changes, driver and vehicle profiles, auctions, notices, app versions, goods listings,
 * contracts, messages and feedback. Every method returns a long, the same type as the taskId that
 * IDriverHttpOperationCallback.onResult receives. Most paged queries put a page and a page size
 * after their filters.
 */
package com.belvavan.haoyun.business.driver.http.interfaces;

import com.belvavan.haoyun.business.driver.http.bean.DriverContractAddParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverInfoParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverLeaveMessageParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewAuctionParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewVehicleParam;

public interface IDriverHttpOperation {

	public long login(String mobile, String password);

	public long getSecurityCode(String mobile);

	public long checkSecurityCode(String mobile, String code);

	/**
	 * Registration takes a security code, which getSecurityCode and checkSecurityCode also handle
	 * by mobile.
	 */
	public long register(String realName, String mobile, String password,
			String securityCode);

	public long getVerifyCode(String mobile, String type);

	public long modifyPwd(String mobile, String pwd, String type);

	public long updateDriver(String driverId, DriverInfoParam driver);

	/**
	 * Takes no driver id, unlike updateDriver, so no argument names which driver is meant.
	 */
	public long getDriverInfo();

	public long addVehicle(String driverId, DriverNewVehicleParam vehicle);

	public long listSupplyInfo(String supplyId);

	/**
	 * Takes the same parameter bean as addVehicle.
	 */
	public long editVehicle(String driverId, DriverNewVehicleParam param);

	public long addAuction(String driverId, DriverNewAuctionParam auction);

	/**
	 * Takes the same parameter bean as addAuction.
	 */
	public long editAuction(String driverId, DriverNewAuctionParam auction);

	/**
	 * Like the other list calls, this takes a page and page size after its filters.
	 */
	public long listNotice(int type, int page, int pageNum);

	/**
	 * Unlike the other paged queries, this puts page and page size before its filters.
	 */
	public long getVersion(int page, int pageNum, int category, int appType);

	/**
	 * Every filter here is a String, even date and the load bounds, and the page size is named
	 * size rather than pageNum.
	 */
	public long listMerch(String source, String dest, String status,
			String date, String minLoad, String maxLoad, int page, int size);

	/**
	 * Takes all mobiles in one String, not as an array.
	 */
	public long inviteFirends(String driverId, String mobiles);

	public long addContract(String driverId, DriverContractAddParam contract);

	/**
	 * Takes a vehicle id and a goods id but no driver id.
	 */
	public long requestContract(String vehId, String merchId);

	public long listContracRequest(String driverId, int status, int page,
			int pageNum);

	/**
	 * The driver is not passed separately; only the parameter bean is sent.
	 */
	public long leaveMessage(DriverLeaveMessageParam leaveMessage);

	public long listDriverById(String driverId);

	public long updateContractStatus(String contractId, int status);

	/**
	 * Keys feedback on a userId, where most other calls take a driverId.
	 */
	public long addFeedback(String userId, String title, String content);

	public long listAllLeaves(String driverId, String supplyId, int page, int pageNum);

	public long listAllSession(String driverId);

	/**
	 * Takes an array of statuses, while listContracRequest filters on a single int status.
	 */
	public long listContracts(String driverId, int[] status,
			int page, int pageNum);

	/**
	 * The direction is a String here, while updateContractStatus takes an int status.
	 */
	public long updateLeaveStatus(String driverId, String supplyId,
			String direction);

	public long merchDetail(String wareId, String merchId);

	public long contractDetail(String contractId);

}
