/*
 * A Callable that fetches a driver's vehicle data over HTTP, so it can run on an executor. The GET
 * sends timestamp, sign and accessKey headers. The timestamp is local epoch seconds plus a stored
 * server offset, and sign is the MD5 of "GET", that timestamp and a stored key. The method returns
 * the UTF-8 body on status 200 and null otherwise.
 */
package com.belvavan.haoyun.business.driver.supply.detail;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.common.setting.CommonSettings;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class GetVehicleById implements Callable<String>
{
	private String driverId;
	
	GetVehicleById(String id)
	{
		this.driverId = id;
	}
	
	/**
	 * 获取车辆信息
	 */
	@Override
    public String call() throws Exception 
	{
		// The driver id is appended to the base URL, then "/veh". For id 42 the URL is base +
		// "42/veh".
		String url = DriverUrlConstants.getBaseUrl() + driverId + "/veh";
		HttpGet httpRequest = new HttpGet(url);
		
		// 设置请求头信息
		long epoch = System.currentTimeMillis() / 1000;	
		long differTime = CommonSettings.HttpSetting.getLong("WareOwnerSettings.SERVER_LOCAL_DIFFER_TIME");
		// The stored offset lines the timestamp up with server time. For example, local 1000 s
		// with an offset of -5 sends 995.
		epoch +=differTime;
		httpRequest.setHeader("timestamp", Long.toString(epoch));		
		String key = CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY");		
		// 签名=MD5("GET"+timestamp+PK)	
		String sign = "GET" + Long.toString(epoch);
		// With the timestamp 995 the MD5 input is "GET995" followed by the key, so the server can
		// recompute the signature from the same header.
		sign = MD5Helper.getMD5Str(sign+key);
		httpRequest.setHeader("sign", sign);
		String accessKey=CommonSettings.OAUTH.getString("WareOwnerSettings.ACCESSKEY");
		httpRequest.setHeader("accessKey", accessKey);		
				
		
		System.out.println(url);
		
		String result = null;
		try
		{
			// A new client is created on every call.
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse  httpResponse = httpClient.execute(httpRequest);
			
			// Any status other than 200 leaves result null. Exceptions are caught and dropped, so
			// callers must treat null as failure rather than wait for a thrown error.
			if(httpResponse.getStatusLine().getStatusCode() == 200)
			{						
				result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			}
		}
		catch (Exception e) 
		{
			
		}
		
		return result;
    }
}
