/*
 * Fetches a driver's vehicle record over HTTP as a Callable, so a caller can run it on another
 * thread and wait for the response body. The GET carries timestamp, sign and accessKey headers
 * built from stored settings. The body is returned only on status 200; otherwise the result is
 * null.
 */
package com.belvavan.haoyun.business.driver.vehicle;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.common.setting.CommonSettings;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class CheckVehicleById implements Callable<String> {
	
	private String driverId;
	CheckVehicleById(String id) {
		this.driverId = id;
	}

	@Override
	public String call() throws Exception {
		String url = DriverUrlConstants.getBaseUrl() + driverId + "/veh";
		HttpGet httpRqst = new HttpGet(url);
		System.out.println(url);
		// Seconds, shifted by the stored server-local offset so the timestamp follows the server's
		// clock; for example, local 1000 with offset 5 sends 1005.
		long time = System.currentTimeMillis() / 1000; //秒
		long differTime = CommonSettings.HttpSetting.getLong("WareOwnerSettings.SERVER_LOCAL_DIFFER_TIME");
		time += differTime;
		httpRqst.setHeader("timestamp", Long.toString(time));	        
		// sign
		String securityKey = CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY");
		// The sign is the MD5Helper hash of method, timestamp and secret key joined in that order,
		// for example "GET1005" followed by the key, so it changes with every timestamp.
		String sign = "GET" + Long.toString(time);
		sign = MD5Helper.getMD5Str(sign + securityKey);
		httpRqst.setHeader("sign", sign);
		
		String accessKey = CommonSettings.OAUTH.getString("WareOwnerSettings.ACCESSKEY");
		httpRqst.setHeader("accessKey", accessKey);
		
		String result = null;
		// A non-200 status or any exception thrown here leaves result null.
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResp = httpClient.execute(httpRqst);
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		        result = EntityUtils.toString(httpResp.getEntity());
			}
		} catch(Exception ex) {
		}
		
		return result;
	}	
}
