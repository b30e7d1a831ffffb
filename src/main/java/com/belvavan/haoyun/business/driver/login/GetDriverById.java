/*
 * Fetches a driver by id with a signed HTTP GET and returns the response body as UTF-8 text, or
 * null. The call runs through Callable.call, so it can be handed to an executor.
 */
package com.belvavan.haoyun.business.driver.login;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.common.setting.CommonSettings;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetDriverById implements Callable<String>{

	private String driverId;
	
	public GetDriverById(String driverId){
		this.driverId = driverId;
	}
	
	@Override
	public String call() throws Exception {
		
		String url = DriverUrlConstants.getBaseUrl()+driverId;
		HttpGet httpRequest = new HttpGet(url);
		
		//设置签名头字段
		long timestamp = System.currentTimeMillis()/1000;
		// Moves local seconds by the stored server offset: local 1000 with offset 5 sends 1005.
		long differTime = CommonSettings.HttpSetting.getLong("WareOwnerSettings.SERVER_LOCAL_DIFFER_TIME");
		timestamp = timestamp+differTime;
		httpRequest.setHeader("timestamp",Long.toString(timestamp));
		String securityKey = CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY");
		String signStr = "Get"+Long.toString(timestamp);
		// The signature is MD5 of "Get", the timestamp and the key, in that order; timestamp 1005
		// hashes "Get1005" plus the key.
		String sign = MD5Helper.getMD5Str(signStr+securityKey);
		httpRequest.setHeader("sign",sign);
		
		String ak = CommonSettings.OAUTH.getString("WareOwnerSettings.ACCESSKEY");
		httpRequest.setHeader("accessKey", ak);
		System.out.println(url);
		
		String res = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Any other status leaves res null, and so does an exception caught below, so callers
			// must handle null.
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				//得到服务返回的信息
				res = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			}
		}
		catch(Exception e){
			
		}
		
		return res;
		
	}
}
