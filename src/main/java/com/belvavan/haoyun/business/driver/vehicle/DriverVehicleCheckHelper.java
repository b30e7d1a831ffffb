/*
 * Checks synchronously whether a driver already has a vehicle. It runs CheckVehicleById on a
 * one-off thread pool, blocks for the response, parses it as a JSON list and returns the first
 * entry, saving its id to driver settings.
 */
package com.belvavan.haoyun.business.driver.vehicle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 司机车辆操作类
 *
 */
public class DriverVehicleCheckHelper {

	/**
	 * 根据司机id 检查当前司机是否已经存在其车辆
	 */
	public static DriverVehicle hasVehicle(String driverId) {
		CheckVehicleById task = new CheckVehicleById(driverId);
		ExecutorService exec = Executors.newCachedThreadPool();
		Future<String> future = exec.submit(task);
		// Shutdown only refuses new tasks; the submitted task still runs to completion.
		exec.shutdown();
		DriverVehicle dv = null;
		try {
			// Blocks the calling thread until the HTTP request finishes.
			String result = future.get();
			System.out.println(result);
			// A null or empty body, an empty list, or any exception yields null.
			if (result == null || "".equals(result)) {
				dv = null;
			} else {
				Gson g = new Gson();
				List<DriverVehicle> lstDv = g.fromJson(result, new TypeToken<List<DriverVehicle>>(){}.getType());
				if (lstDv.size() == 0) {
					dv = null;
				} else {
					String vehId = lstDv.get(0).getId();
					DriverSettings.OAUTH.setString("DriverSettings.DRIVER_VEHID", vehId);
					dv = lstDv.get(0);
				}
			}
		} catch(Exception ex) {
		}
		
		return dv;
	}
}
