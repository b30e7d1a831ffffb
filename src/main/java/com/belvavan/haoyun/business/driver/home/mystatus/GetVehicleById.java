/*
 * Callable that fetches one driver's vehicle record through the same timestamp-and-MD5-signed GET
 * as GetBidById, but on the "/veh" path. It returns the UTF-8 body, or null on failure.
 */
package com.belvavan.haoyun.business.driver.home.mystatus;

import com.belvavan.haoyun.base.util.MD5Helper;
import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;
import com.belvavan.haoyun.common.setting.CommonSettings;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class GetVehicleById implements Callable<String> {
	private String driverId;
	GetVehicleById(String id){
		driverId = id;
	}
    @Override
    public String call() throws Exception {
        // The URL is the base URL, then the driver id, then "/veh".
        String url = DriverUrlConstants.getBaseUrl() + driverId + "/veh";
        
        HttpGet httpRequest = new HttpGet(url);	
        
		// The server-adjusted epoch seconds feed both the timestamp header and the signed text
		// "GET" + epoch + security key. The server can only accept the sign if both use the same
		// value.
		long epoch = System.currentTimeMillis()/1000;
		long differTime = CommonSettings.HttpSetting.getLong("WareOwnerSettings.SERVER_LOCAL_DIFFER_TIME");
		epoch += differTime;
		httpRequest.setHeader("timestamp",Long.toString(epoch));
		String securityKey = CommonSettings.OAUTH.getString("WareOwnerSettings.SECURITY_KEY");
		String sign = "GET"+Long.toString(epoch);
		sign = MD5Helper.getMD5Str(sign+securityKey);
		httpRequest.setHeader("sign", sign);
		String accessKey = CommonSettings.OAUTH.getString("WareOwnerSettings.ACCESSKEY");
		httpRequest.setHeader("accessKey", accessKey);
		System.out.println(url);
		String result = null;
        
        try {
			HttpClient httpClient = new DefaultHttpClient(); 
			 HttpResponse response = httpClient.execute(httpRequest);
			// Any non-200 status or thrown exception returns null instead of a body.
			if (response.getStatusLine().getStatusCode() == 200) { 
		        // 拿出返回数据 
				result = EntityUtils.toString(response.getEntity(), "UTF-8"); 
			}	
		} catch (Exception e) {
		}
        return result;
    }

}
