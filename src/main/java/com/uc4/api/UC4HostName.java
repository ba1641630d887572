package com.uc4.api;

import java.util.regex.Pattern;

/**
 * Name of a host (agent). A checked name has up to 200 characters, each a letter (A-Z, a-z), a
 * digit or one of $ @ _ . # -; "" is the empty name.
 */
public class UC4HostName extends AbstractName {

	/**
	 * {0,200} lets "" through as the empty name. 201 characters or a blank throws in the
	 * constructor.
	 */
	private static final Pattern VALID = Pattern.compile("[A-Za-z0-9$@_.#-]{0,200}");

	/**
	 * @param name the host name, or "SKIP_NAME_CHECK" followed by a name that is not checked
	 * @throws IllegalArgumentException if the name is not valid
	 */
	public UC4HostName(String name) {
		super(name, VALID);
	}
}
