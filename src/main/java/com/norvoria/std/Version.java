/*
 * Holds the program name and version parts as public static strings that any code may reassign;
 * getVersion joins the parts with dots, giving "1.1.0" here.
 */
package com.norvoria.std;

public class Version {
	public static String MajorVersion = "1";
	public static String MinorVersion = "1";
	public static String ReleaseNum = "0";
	public static String ProgramName = "CLI Framework";

	public static String getVersion() {
		return MajorVersion + "." + MinorVersion + "." + ReleaseNum;
	}

	public static String getMajorVersion() {
		return MajorVersion;
	}

	public static String getMinorVersion() {
		return MinorVersion;
	}

	public static String getReleaseNum() {
		return ReleaseNum;
	}

	public static String getName() {
		return ProgramName;
	}

}
