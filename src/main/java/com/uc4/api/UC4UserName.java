package com.uc4.api;

import java.util.regex.Pattern;

/**
 * Name of a user in the form NAME/DEPT. A checked name is "" or NAME/DEPT, where NAME and DEPT
 * each have 1 to 200 characters, each a letter (A-Z, a-z), a digit or one of $ @ _ . # -.
 */
public class UC4UserName extends AbstractName {

	/**
	 * The whole group is optional, so "" matches. "NAME" without "/DEPT", or "/DEPT" alone,
	 * throws.
	 */
	private static final Pattern VALID = Pattern.compile("([A-Za-z0-9$@_.#-]{1,200}/[A-Za-z0-9$@_.#-]{1,200})?");

	/**
	 * @param name NAME/DEPT, "" or null (both give the empty name), or "SKIP_NAME_CHECK"
	 *            followed by a name that is not checked
	 * @throws IllegalArgumentException if the name is not valid
	 */
	public UC4UserName(String name) {
		// null becomes "" before the check, because AbstractName would throw NullPointerException
		// on null.
		super(name == null ? "" : name, VALID);
	}
}
