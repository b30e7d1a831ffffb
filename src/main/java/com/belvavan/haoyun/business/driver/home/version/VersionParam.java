/*
 * Three strings, two versions and a download URL, with no setters or constructor arguments; they
 * are filled from outside by reflection, such as a JSON parser, or stay null.
 */
package com.belvavan.haoyun.business.driver.home.version;

/**
 * Newest app version; versions read "major.minor.build".
 */
public class VersionParam {
	private String version;
	private String minVersion;
	private String downloadUrl;

	public String getVersion() {
		return version;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
