/*
 * Keeps one static, publicly mutable list of six version strings, shared program-wide.
 */
package com.norvoria;

import java.util.ArrayList;
import java.util.Arrays;

public class SupportedAEVersions {
	
	static public ArrayList<String> SupportedVersions = new ArrayList<String>(Arrays.asList("9.00" , "9.00A" , "10.0" , "11.0" , "11.1" , "11.2"));
	
}
