/*
 * Checks whether a driver has a bid by running the HTTP task on a single-use pool, blocking for
 * its result and parsing the JSON array; returns the first bid, or null on empty text, an empty
 * list or any exception.
 */
package com.belvavan.haoyun.business.driver.auction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverBidinfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DriverAuctionCheckHelper {

	public static DriverBidinfo hasAuction(String driverId) {
		// 新建一个任务类
		CheckAuctionById r = new CheckAuctionById(driverId);
		// 创建一个线程池
		ExecutorService pool = Executors.newCachedThreadPool();
		// submit实现类，有返回值
		Future<String> future = pool.submit(r);
		// Shutting down right after submit still lets the submitted task finish; it only refuses
		// new work.
		pool.shutdown();
		List<DriverBidinfo> lstDv = null;
		try {

			// 返回信息

			String result = future.get();
			System.out.println(result);
			if (result == null || "".equals(result))
				return null;

			Gson gson = new Gson();
			lstDv = gson.fromJson(result,
					new TypeToken<List<DriverBidinfo>>() {
					}.getType());
			// 判断集合为空
			if (lstDv.size() == 0) {
				return null;
			}
			lstDv.get(0).getId();

			return lstDv.get(0);

		} catch (Exception e) {
			return null;
		}
	}

}
