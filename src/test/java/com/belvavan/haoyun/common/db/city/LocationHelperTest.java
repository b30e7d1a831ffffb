package com.belvavan.haoyun.common.db.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	@Test
	public void provincesAndTheirCities() {
		Context c = RuntimeEnvironment.getApplication();
		List<String> provinces = LocationHelper.getProSet(c);
		assertEquals(31, provinces.size());
		assertEquals(Arrays.asList("北京", "天津", "河北"), provinces.subList(0, 3));
		assertTrue(LocationHelper.getCitySet(c, "广东").containsAll(Arrays.asList("广州", "深圳")));
		assertEquals(LocationHelper.getCitySet(c, "广西"), LocationHelper.getCitySet(c, "广西壮族自治"));
		assertTrue(LocationHelper.getCitySet(c, "香港").isEmpty());
		for (String p : provinces) {
			// The screens store "<p>省-<city>" or "<p>市-<city>" and read it back by splitting on "-" and
			// dropping one character: that gives p again only for bare names without "-", and the lookup
			// by prefix finds p's own cities only if no other province starts with p.
			assertFalse(p, p.isEmpty() || p.contains("-") || p.endsWith("省") || p.endsWith("市"));
			for (String q : provinces) {
				assertTrue(q + " starts with " + p, p.equals(q) || !q.startsWith(p));
			}
			assertEquals(LocationHelper.getCitySet(c, p), LocationHelper.getCitySet(c, p + "省"));
			List<String> cities = LocationHelper.getCitySet(c, p);
			assertFalse(p, cities.isEmpty());
			for (String city : cities) {
				assertFalse(p + ":" + city, city.isEmpty() || city.contains("-"));
			}
		}
	}
}
