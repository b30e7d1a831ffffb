/*
 * Turns each driver request method into one HTTP call against a base URL and reports every outcome
 * through a single IDriverHttpOperationCallback. Each public method first writes the full target
 * URL into the shared mRequestUrl field. It then serializes any body with Gson and calls
 * startReqeust, which reads that field, so the URL must be assigned before that call. startReqeust
 * picks the HTTP verb from an integer code, records the request by id and returns that id. The
 * request later calls back into onResult or onError, which drop it from the pending map and
 * forward the outcome tagged with the same id, so callers match answers to calls by id.
 */
package com.belvavan.haoyun.business.driver.http.impl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvavan.haoyun.base.http.callback.HttpSimpleRequestCallback;
import com.belvavan.haoyun.base.http.impl.HttpRequestFactory;
import com.belvavan.haoyun.base.http.interfaces.HttpSimpleRequest;
import com.belvavan.haoyun.base.util.ParamsCreator;
import com.belvavan.haoyun.business.driver.http.bean.CheckCodeParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverContractAddParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverFeedbackParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverInfoParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverInviteParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverLeaveMessageParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverLeaveUpdateParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverLoginParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewAuctionParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverNewVehicleParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverRegisterParam;
import com.belvavan.haoyun.business.driver.http.bean.DriverVerifyCodeParam;
import com.belvavan.haoyun.business.driver.http.bean.GetSecurityCodeParam;
import com.belvavan.haoyun.business.driver.http.bean.ModifyPwdParam;
import com.belvavan.haoyun.business.driver.http.bean.RequestContractParam;
import com.belvavan.haoyun.business.driver.http.bean.WareContractUpdateParam;
import com.belvavan.haoyun.business.driver.http.interfaces.IDriverHttpOperation;
import com.belvavan.haoyun.business.driver.http.interfaces.IDriverHttpOperationCallback;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.util.DLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 司机行为封装
 */
class DriverHttpOperationImpl implements IDriverHttpOperation,HttpSimpleRequestCallback {
	private static final String TAG = "DriverHttpOperationImpl";
	
	/**
	 * Requests started but not yet answered, keyed by request id; startReqeust adds each one, and
	 * onResult or onError removes it.
	 */
	private HashMap<Long, HttpSimpleRequest> mRequestList;
	/**
	 * Receives every result and error; if it is null, outcomes are only logged.
	 */
	private IDriverHttpOperationCallback mCallback;
	/**
	 * Most recently started request, replaced on each startReqeust call.
	 */
	private HttpSimpleRequest mCurrentRequest;
	private String baseUrl;
	/**
	 * Target of the next request. Every public method builds it from baseUrl, and startReqeust
	 * reads it, so the two steps must stay in that order.
	 */
	private String mRequestUrl;

	/**
	 * baseUrl is used as a plain prefix with no separator added, so a path such as driverId +
	 * "/veh" is appended directly after it.
	 */
	public DriverHttpOperationImpl(IDriverHttpOperationCallback callback,String baseUrl){
		mCallback = callback;
		this.baseUrl = baseUrl;
		mRequestList = new HashMap<Long, HttpSimpleRequest>();
	}

	@Override
	public long register(String realName,String mobile,String password,String securityCode){
		DriverRegisterParam register = new DriverRegisterParam();
		register.setRealName(realName);
		register.setMobile(mobile);
		register.setPassword(password);
		register.setSecurityCode(securityCode);
		// Posts to baseUrl itself with auth off; params is null, so no query params are attached.
		mRequestUrl = baseUrl;
		Gson gson = new Gson();
		String postStr = gson.toJson(register);
		DLog.d(TAG, "register");
		return startReqeust(2, postStr, null,false);
	}
	
	@Override
	public long getVerifyCode(String mobile,String type){
		DriverVerifyCodeParam param = new DriverVerifyCodeParam();
		param.setMobile(mobile);
		param.setType(type);
		mRequestUrl = baseUrl;
		Gson gson = new Gson();
		String postStr = gson.toJson(param);
		// Same POST shape as register, but sent with auth enabled.
		return startReqeust(2, postStr, null,true);
	}
	
	@Override
	public long login(String mobile,String password){
		DriverLoginParam param = new DriverLoginParam(mobile, password);	
		Gson gson = new Gson();
		String postStr = gson.toJson(param);
		// The mobile number becomes part of the path: mobile "m1" gives baseUrl + "m1/token". The
		// call is sent without auth.
		mRequestUrl = baseUrl + mobile+"/token";
		DLog.d("HttpImpl-Login-URL:", mRequestUrl);
		return startReqeust(2, postStr, null,false);
	}
	
	@Override
	public long listMerch(String source,String dest,String status,String date,String minLoad,String maxLoad,int page,int size){
		// The filter values are concatenated into the URL as they are. The same values also go
		// through ParamsCreator.genParams into query params, which startReqeust attaches because
		// auth is requested.
		mRequestUrl = baseUrl+"?sourceAddr="+source+"&destinationAddr="+dest+"&status="+status
				+"&maxLoadDate="+date+"&minLoad="+minLoad+"&maxLoad="+maxLoad+"&page="+page+"&pageNum="+size;
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sourceAddr", source); // 起始地
		maps.put("destinationAddr", dest); // 目的地
		maps.put("status", status); // 状态
		maps.put("maxLoadDate", date); // 日期
		maps.put("minLoad", minLoad); // 最小载重
		maps.put("maxLoad", maxLoad); // 最大载重
		// The map holds only strings, so the int paging values are converted with + "".
		maps.put("page", page + ""); // 页码
		maps.put("pageNum", size + ""); // 每页条数
		String params = ParamsCreator.genParams(maps);		
		return startReqeust(1, null, params,true);
	}
	
	@Override
	public long addVehicle(String driverId, DriverNewVehicleParam vParam){
		Gson gson = new Gson();
		String postStr = gson.toJson(vParam);
		mRequestUrl = baseUrl + driverId+"/veh";
		// The JSON body is also flattened by ParamsCreator.genParamsFormJson into query params;
		// the other body-carrying calls below follow the same pattern.
		String params = ParamsCreator.genParamsFormJson(postStr);
		return startReqeust(2, postStr, params,true);
	}
	
	@Override
	public long editVehicle(String driverId, DriverNewVehicleParam vParam){
		Gson gson = new Gson();
		String postStr = gson.toJson(vParam);
		// Sent as PUT (code 3) to a path ending in the vehicle's own id, which is read from
		// vParam.
		mRequestUrl = baseUrl + driverId + "/veh/" + vParam.getId();
		String params = ParamsCreator.genParamsFormJson(postStr);
		return startReqeust(3, postStr, params,true);
	}
	
	@Override
	public long addAuction(String driverId, DriverNewAuctionParam vParam){
		Gson gson = new Gson();
		String postStr = gson.toJson(vParam);
		mRequestUrl = baseUrl+driverId+"/bidinfo";
		String params = ParamsCreator.genParamsFormJson(postStr);
		return startReqeust(2, postStr, params,true);
	}
	
	@Override
	public long editAuction(String driverId, DriverNewAuctionParam vParam){
		Gson gson = new Gson();
		String postStr = gson.toJson(vParam);
		// PUT to the bidinfo path plus the bid id taken from the same param object that forms the
		// body.
		mRequestUrl = baseUrl+driverId+"/bidinfo/"+vParam.getId();
		String params = ParamsCreator.genParamsFormJson(postStr);
		return startReqeust(3, postStr, params,true);
	}
	
	@Override
	public long merchDetail(String wareId, String merchId){
		// GET with no params or body; both ids travel only in the path.
		mRequestUrl = baseUrl+wareId+"/merch/"+merchId;
		return startReqeust(1, null, null,true);
	}
	
	@Override
	public long updateDriver(String driverId, DriverInfoParam param){
		Gson gson = new Gson();
		String postStr = gson.toJson(param);
		// PUT to baseUrl + driverId, with the whole DriverInfoParam as the body.
		mRequestUrl = baseUrl+driverId;
		String params = ParamsCreator.genParamsFormJson(postStr);
		return startReqeust(3, postStr, params,true);
	}
	
	@Override
	public long requestContract(String vehId, String merchId){
		// Both ids travel in the JSON body rather than the path, which is baseUrl itself.
		RequestContractParam rc = new RequestContractParam(vehId, merchId);
		mRequestUrl = baseUrl;
		Gson gson = new Gson();
		String postStr = gson.toJson(rc);
		String params = ParamsCreator.genParamsFormJson(postStr);
		DLog.d(TAG, "register | postStr " + postStr);
		return startReqeust(2, postStr, params,true);
	}
	
	@Override
	public long listContracRequest(String driverId, int status, int page, int pageNum){
		// Here status is a single int, so it appears once in both the URL and the params map.
		mRequestUrl = baseUrl + "?driverId=" + driverId + 
				"&status=" + status + "&page=" + page + "&pageNum=" + pageNum;
		
		DLog.d(TAG, "register | url " + mRequestUrl);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("driverId", driverId);
		maps.put("status", status + "");
		maps.put("page", page + "");
		maps.put("pageNum", pageNum + "");
		String params = ParamsCreator.genParams(maps);
		
		return startReqeust(1, null, params,true);
	}
	
	@Override
	public long addContract(String driverId,DriverContractAddParam param){
		mRequestUrl = baseUrl+driverId+"/contract";
		Gson gson = new Gson();
		String postContent = gson.toJson(param);
		String params = ParamsCreator.genParamsFormJson(postContent);
		return startReqeust(2, postContent, params,true);
	}
	
	@Override
	public long listContracts(String driverId, int[] status, int page, int pageNum){
		// Each array entry becomes its own status pair: {1, 3} yields "&status=1&status=3", and an
		// empty array adds none.
		String statusStr = "";
		for(int i=0;i<status.length;i++){
			statusStr += ("&status="+status[i]);
		}
		mRequestUrl = baseUrl + "?driverId=" + driverId+statusStr + "&page=" + page + "&pageNum=" + pageNum;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("driverId", driverId);
		maps.put("page", page + "");
		maps.put("pageNum", pageNum + "");
		String params = ParamsCreator.genParams(maps);
		// A HashMap keeps one value per key, so the repeated status keys are appended to the
		// generated string after genParams.
		for(int i=0;i<status.length;i++){
			params += ("&status="+status[i]);
		}
		Log.d(TAG, "listContracts | mRequestUrl : " + mRequestUrl);
		return startReqeust(1, null, params,true);
	}
	
	@Override
	public long contractDetail(String contractId){
		// GET on baseUrl + contractId with no params.
		mRequestUrl = baseUrl + contractId;
		return startReqeust(1, null, null,true);
	}
	
	@Override
	public long leaveMessage(DriverLeaveMessageParam msgParam){
		Gson gson = new Gson();
		String postContent = gson.toJson(msgParam);
		// All data for the message is in the body; the URL is baseUrl itself.
		mRequestUrl = baseUrl;
		String params = ParamsCreator.genParamsFormJson(postContent);
		Log.d(TAG, "leaveMessage | postContent : " + postContent);
		return startReqeust(2, postContent, params,true);
	}
	
	@Override
	public long listAllLeaves(String driverId,String supplyId, int page, int pageNum){
		// driverId, supplyId, page and pageNum are carried both in the URL and in the params map.
		mRequestUrl = baseUrl + "?driverId=" + driverId +"&supplyId="+supplyId + "&page=" + page + "&pageNum=" + pageNum;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("driverId", driverId);
		maps.put("supplyId", supplyId);
		maps.put("page", page + "");
		maps.put("pageNum", pageNum + "");
		String params = ParamsCreator.genParams(maps);
		return startReqeust(1, null, params,true);
	}
	
	@Override
	public long listAllSession(String driverId){
		// Only driverId is sent, with no paging.
		mRequestUrl = baseUrl + "?driverId=" + driverId;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("driverId", driverId);
		String params = ParamsCreator.genParams(maps);
		return startReqeust(1, null, params,true);
	}
	
	@Override
	public long listNotice(int type, int page, int pageNum) {
		// type, page and pageNum are carried both in the URL and in the params map.
		mRequestUrl = baseUrl + "?page=" + page + "&pageNum=" + pageNum + "&type=" + type;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page", page + "");
		maps.put("pageNum", pageNum + "");
		maps.put("type", type + "");
		String params = ParamsCreator.genParams(maps);
		return startReqeust(1, null, params,true);
	}
	
	// httpMethod: 1 GET, 2 POST, 3 PUT, 4 PATCH
	private long startReqeust(int httpMethod,String content,String params,boolean isNeedAuth){
		// Only non-GET requests must carry a body; a GET ignores content and sends none.
		boolean isNeedCheckContent = false;
		if(httpMethod != 1){
			isNeedCheckContent = true;
		}
		// Each call uses a new request object, with this instance as its callback, so the outcome
		// reaches onResult or onError below.
		mCurrentRequest = HttpRequestFactory.getSimpleRequest();
		mCurrentRequest.setHttpCallback(this);
    	// Query params are attached only when they are non-empty and auth is requested.
    	if(!TextUtils.isEmpty(params) && isNeedAuth){
    		mCurrentRequest.setQueryParams(params);
    	}
    	// The request is registered before the body checks so the early-error paths can remove it
    	// again through onError.
    	mRequestList.put(mCurrentRequest.getId(), mCurrentRequest);
    	byte[] postContent = null;
		if (isNeedCheckContent) {
			// A body-carrying request with null or empty content fails at once. onError runs
			// synchronously here, so the callback sees code 801817 before the caller receives the
			// returned id.
			if (TextUtils.isEmpty(content)) {
				onError(801817, "param error",
						mCurrentRequest);
				return mCurrentRequest.getId();
			}
			// If encoding throws, postContent stays null, and the next check reports a second
			// 801817 error.
			try {
				postContent = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			if (postContent == null) {
				onError(801817, "bad param ",
						mCurrentRequest);
				return mCurrentRequest.getId();
			}
		}
		
		DLog.d("startReqeust", "RequestUrl:" + mRequestUrl);
		// The auth flag is applied to the request whichever verb follows.
		mCurrentRequest.setNeedAuth(isNeedAuth);
		// Codes match the comment above: 1 GET, 2 POST, 3 PUT, 4 PATCH. Only the last three send
		// postContent.
		if(httpMethod == 2){
			mCurrentRequest.post(mRequestUrl, postContent);
		}else if(httpMethod == 1){
			mCurrentRequest.get(mRequestUrl);
		}else if(httpMethod == 3){
			mCurrentRequest.put(mRequestUrl, postContent);
		}else if(httpMethod == 4){
			mCurrentRequest.patch(mRequestUrl, postContent);
		}
		// The id is returned right after the request starts; its outcome arrives later through
		// onResult or onError under the same id.
		return mCurrentRequest.getId();
	}

	/**
	 * Removes the request from the pending map and passes errorCode as the result code, with
	 * errorDetail as the text. startReqeust also calls this directly for its local parameter
	 * failures.
	 */
	@Override
	public void onError(int errorCode, String errorDetail, HttpSimpleRequest request) {
		DLog.d(TAG, "errorCode:" + errorCode + "errorDetail:" + errorDetail);
		mRequestList.remove(request.getId());
       	if(mCallback != null){
    		mCallback.onResult(errorCode,request.getId(), errorDetail);
    	}
		
	}

	/**
	 * Success is reported to the callback with code 0 and the body decoded using the platform
	 * default charset. The code is how the callback tells success from an onError result.
	 */
	@Override
	public void onResult(byte[] result, HttpSimpleRequest request) {
		DLog.d(TAG, "onResult");
		long requestId = request.getId();
		mRequestList.remove(requestId);
		String resultStr = new String(result);
		DLog.d("startReqeust-Result:", resultStr);
		if(mCallback != null){
			mCallback.onResult(0,requestId, resultStr);
		}
	}

	@Override
	public long updateContractStatus(String contractId, int status) {
		// PATCH (code 4) on baseUrl + contractId; the body holds only the new status.
		mRequestUrl = baseUrl + contractId;
		WareContractUpdateParam param = new WareContractUpdateParam();
		param.setStatus(status);
		String patchContent = new Gson().toJson(param);
		String params = ParamsCreator.genParamsFormJson(patchContent);
		return startReqeust(4, patchContent, params,true);
	}

	@Override
	public long addFeedback(String userId, String title, String content){
		// userType is always sent as "1", together with the caller's user id, title and content.
		mRequestUrl = baseUrl;
		DriverFeedbackParam param = new DriverFeedbackParam();
		param.setContent(content);
		param.setTitle(title);
		param.setUserId(userId);
		param.setUserType("1");
		Gson gson = new Gson();
		String postContent = gson.toJson(param);
		String params = ParamsCreator.genParamsFormJson(postContent);
		return startReqeust(2, postContent, params,true);
	}
	
	@Override
	public long inviteFirends(String id, String mobiles){
		// id appears both in the path and, with the mobiles string, in the body.
		mRequestUrl = baseUrl+id+"/invite";
		DriverInviteParam param = new DriverInviteParam(id, mobiles);
		Gson gson = new Gson();
		String postContent = gson.toJson(param);
		String params = ParamsCreator.genParamsFormJson(postContent);
		return startReqeust(2, postContent, params,true);
	}
	
	@Override
	public long updateLeaveStatus(String driverId, String supplyId, String direction) {
		// PATCH to baseUrl itself; driver, supply and direction are all in the body.
		mRequestUrl = baseUrl;
		DriverLeaveUpdateParam param = new DriverLeaveUpdateParam();
		param.setDriverId(driverId);
		param.setSupplyId(supplyId);
		param.setDirection(direction);
		String patchContent = new Gson().toJson(param);
		String params = ParamsCreator.genParamsFormJson(patchContent);
		return startReqeust(4, patchContent, params,true);
	}
	
	@Override
	public long listDriverById(String driverId){
		// GET on baseUrl + driverId with no params.
		mRequestUrl = baseUrl+driverId;
		return startReqeust(1, null, null,true);
	}
	
	@Override
	public long listSupplyInfo(String supplyId){
		// GET on baseUrl + supplyId with no params.
		mRequestUrl = baseUrl+supplyId;
		return startReqeust(1, null, null,true);
	}

	@Override
	public long getDriverInfo() {
		// The driver id is not passed in; it is read from DriverSettings.DriverInfo under the
		// literal key "DriverSettings.DRIVER_ID".
		String driverId = DriverSettings.DriverInfo
				.getString("DriverSettings.DRIVER_ID");
		mRequestUrl = baseUrl+driverId;
		return startReqeust(1, null, null,true);
	}
	
	
	@Override
	public long getSecurityCode(String mobile) {
		// This suffix starts with "/", unlike the id paths above, so the URL is baseUrl followed
		// by "/gensecuritycode".
		mRequestUrl = baseUrl + "/gensecuritycode";
		GetSecurityCodeParam param = new GetSecurityCodeParam();
		param.setMobile(mobile);
		Gson gson = new Gson();
		String postContent = gson.toJson(param);
		String params = ParamsCreator.genParamsFormJson(postContent);
		return startReqeust(2, postContent, params,true);
	}
	
	
	@Override
	public long checkSecurityCode(String mobile, String code) {
		// POST to baseUrl + "/checkcode" carrying the mobile and the code to verify.
		mRequestUrl = baseUrl + "/checkcode";
		CheckCodeParam param = new CheckCodeParam();
		param.setMobile(mobile);
		param.setSecurityCode(code);
		Gson gson = new Gson();
		String postContent = gson.toJson(param);
		String params = ParamsCreator.genParamsFormJson(postContent);
		return startReqeust(2, postContent, params,true);
	}
	
	
	@Override
	public long modifyPwd(String mobile,String pwd,String type) {
		// POST to baseUrl + "/setpass"; the body holds the mobile, the new password and the type
		// string.
		mRequestUrl = baseUrl + "/setpass";
		ModifyPwdParam param = new ModifyPwdParam();
		param.setMobile(mobile);
		param.setPassword(pwd);
		param.setType(type);
		Gson gson = new Gson();
		String postContent = gson.toJson(param);
		String params = ParamsCreator.genParamsFormJson(postContent);
		return startReqeust(2, postContent, params,true);
	}
	
	@Override
	public long getVersion(int page,int pageNum,int category,int appType) {
		// All four ints are carried both in the URL and, converted to strings, in the params map.
		mRequestUrl = baseUrl + "?page=" + page + "&pageNum=" + pageNum+"&category="+category+"&appType="+appType;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page", page + "");
		maps.put("pageNum", pageNum + "");
		maps.put("category", category+"");
		maps.put("appType", appType+"");
		String params = ParamsCreator.genParams(maps);
		return startReqeust(1, null, params,true);
	}
}
