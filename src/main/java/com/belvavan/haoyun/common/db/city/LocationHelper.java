package com.belvavan.haoyun.common.db.city;

import android.content.Context;

import com.belvavan.haoyun.common.util.DLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provinces and their cities, read once from the asset city.txt (one "省份:城市,城市" line per
 * province). Province names are bare (no 省/市 suffix): the screens add "省-" or "市-" themselves
 * and drop that one character again when they read a stored address back.
 */
public class LocationHelper {
	private static final String TAG = "LocationHelper";
	private static final String CITY_FILE = "city.txt";

	private static Map<String, List<String>> sCities;

	/** All provinces in file order. */
	public static List<String> getProSet(Context context) {
		return new ArrayList<String>(load(context).keySet());
	}

	/**
	 * The cities of a province. The name may keep a longer suffix than the bare name (e.g.
	 * "广西壮族自治" from "广西壮族自治区"), so the province whose name it starts with is used.
	 * An unknown province has no cities.
	 */
	public static List<String> getCitySet(Context context, String province) {
		for (Map.Entry<String, List<String>> entry : load(context).entrySet()) {
			if (province.startsWith(entry.getKey())) {
				return entry.getValue();
			}
		}
		return Collections.emptyList();
	}

	private static synchronized Map<String, List<String>> load(Context context) {
		if (sCities != null) {
			return sCities;
		}
		Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CITY_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (line.startsWith("#") || colon < 0) {
					continue;
				}
				List<String> list = new ArrayList<String>();
				Collections.addAll(list, line.substring(colon + 1).trim().split(","));
				cities.put(line.substring(0, colon).trim(), Collections.unmodifiableList(list));
			}
			sCities = cities;
		} catch (IOException e) {
			DLog.e(TAG, "cannot read " + CITY_FILE, e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
		return cities;
	}
}
