/*
 * Exposes product version and build data as compile-time constants; VERSION is a separate literal,
 * matching MAJOR.MINOR.PATCH plus RELEASE_ID only while all are edited together.
 */
package com.uc4;

public class UCVersion {
	public static final String COMPANY_NAME = "Example Vendor Corp";
	public static final String PRODUCT_NAME = "Automation Engine";
	
	public static final int MAJOR = 11;
	public static final int MINOR = 2;
	public static final int PATCH = 0;
	public static final long BUILD_NR = 2091L;
	public static final long CHANGE = 6960509;
	public static final String RELEASE_ID = "-nightly+main.build.2091";
	public static final String VERSION = "11.2.0-nightly+main.build.2091";
	public static final String BUILD_DATE = "2015-09-28";
	public static final String BUILD_TIME = "23:14:15";
}
