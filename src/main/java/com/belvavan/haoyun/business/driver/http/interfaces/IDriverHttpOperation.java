package com.belvavan.haoyun.business.driver.http.interfaces;

import com.belvavan.haoyun.business.driver.http.bean.DriverContractAddParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverInfoParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverLeaveMessageParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewAuctionParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewVehicleParam;

/**
 * Every call returns a long, the same type as the taskId that
 * IDriverHttpOperationCallback.onResult receives.
 */
public interface IDriverHttpOperation {

	public long login(String phone, String password);

	public long getSecurityCode(String phone);

	public long checkSecurityCode(String phone, String code);

	public long register(String phone, String password, String code,
			String inviteCode);

	public long getVerifyCode(String phone, String type);

	public long modifyPwd(String phone, String password, String newPass);

	public long updateDriver(String userToken, DriverInfoParam driver);

	/**
	 * Takes no token, unlike updateDriver, so no argument names which driver is meant.
	 */
	public long getDriverInfo();

	public long addVehicle(String token, DriverNewVehicleParam vehicle);

	public long listSupplyInfo(String token);

	public long editVehicle(String vehicleId, DriverNewVehicleParam param);

	public long addAuction(String token, DriverNewAuctionParam auction);

	public long editAuction(String token, DriverNewAuctionParam auction);

	/**
	 * Like the other list calls, this takes a begin and end int pair after its filters.
	 */
	public long listNotice(int type, int begin, int end);

	public long getVersion(int current, int major, int minor, int build);

	public long listMerch(String token, String keyword, String provinceNo,
			String cityNo, String areaNo, String recency, int begin, int end);

	public long inviteFirends(String token, String phones);

	public long addContract(String userToken, DriverContractAddParam contract);

	public long requestContract(String userToken, String merchToken);

	public long listContracRequest(String userToken, int status, int begin,
			int end);

	public long leaveMessage(DriverLeaveMessageParam leaveMessage);

	public long listDriverById(String userToken);

	public long updateContractStatus(String contractToken, int status);

	public long addFeedback(String userToken, String content, String phone);

	public long listAllLeaves(String userToken, String type, int begin, int end);

	public long listAllSession(String merchToken);

	/**
	 * Unlike listContracRequest, which filters by one int status, this takes an array of statuses.
	 */
	public long listContracts(String userToken, int[] contractStatus,
			int begin, int end);

	/**
	 * Status is a String here, while updateContractStatus takes an int.
	 */
	public long updateLeaveStatus(String replyToken, String askToken,
			String status);

	public long merchDetail(String merchToken, String userToken);

	public long contractDetail(String contractToken);

}
