/*
 * Fetches a driver's bid information with one signed, blocking HTTP GET, wrapped as a Callable so
 * it can run on another thread. call builds the URL from the base URL and the driver id, then adds
 * timestamp, sign and accessKey headers. It returns the body as UTF-8 text on status 200, and null
 * for any other status or on failure.
 */
package com.belvavan.haoyun.business.driver.home.view;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.common.setting.CommonSettings;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class GetBidById implements Callable<String>{

	private String driverId;
	GetBidById(String driverId){
		this.driverId = driverId;
	}
	@Override
	public String call() throws Exception {
		
		String requestURL = DriverUrlConstants.getBaseUrl()+driverId+"/bidinfo";
		HttpGet httpRequest = new HttpGet(requestURL);
		
		// Seconds since the epoch, shifted by the stored offset. For example, local 1000 with
		// offset 5 gives the header value "1005".
		long millis = System.currentTimeMillis()/1000;
		long differTime = CommonSettings.HttpSetting.getLong("WareOwnerSettings.SERVER_LOCAL_DIFFER_TIME");
		millis += differTime;
		String timestamp = Long.toString(millis);
		httpRequest.setHeader("timestamp", timestamp);

		//设置sign字段
		String securityKey = CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY");
		// The signature is the MD5 of "GET", the timestamp and the key joined in that order. With
		// timestamp 1005 the hashed input is "GET1005" followed by the key.
		String sign = "GET"+timestamp;
		sign = MD5Helper.getMD5Str(sign+securityKey);

		httpRequest.setHeader("sign", sign);
		
		//设置accessKey字段
		String accessKey = CommonSettings.OAUTH.getString("WareOwnerSettings.ACCESSKEY");
		httpRequest.setHeader("accessKey", accessKey);
		
		System.out.println(requestURL);
		
		// Stays null unless the server answers 200. An exception during the request also leaves it
		// null, so callers get null in both cases.
		String restPonse = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//从返回结果中获取字符串数据
				restPonse= EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			}
		} catch (Exception e) {
		}
		return restPonse;
	}

}
