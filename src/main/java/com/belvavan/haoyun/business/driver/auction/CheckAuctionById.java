/*
 * Task that fetches a driver's bid info with an HTTP GET and returns the raw response body, or
 * null when the request throws or the status is anything other than 200.
 */
package com.belvavan.haoyun.business.driver.auction;

import com.belvavan.haoyun.business.driver.http.constants.DriverUrlConstants;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class CheckAuctionById implements Callable<String> {

	private String driverId;

	CheckAuctionById(String id) {
		driverId = id;
	}

	@Override
	public String call() throws Exception {
		// 拼接参数
		String url = DriverUrlConstants.getBaseUrl() + driverId + "/bidinfo";
		// 创建请求对象
		HttpGet httpRequest = new HttpGet(url);
		System.out.println(url);
		// 获取返回信息
		String resData = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				resData = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			return null;
		}
		return resData;
	}

}
