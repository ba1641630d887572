package com.uc4.api;

import java.util.regex.Pattern;

/**
 * Name of an object. A checked name has up to 200 characters, each a letter (A-Z, a-z), a digit
 * or one of $ @ _ . # - &amp;; "" is the empty name.
 */
public class UC4ObjectName extends AbstractName {

	/**
	 * Differs from the host name pattern only by &, which containsVariable looks for.
	 */
	private static final Pattern VALID = Pattern.compile("[A-Za-z0-9$@_.#&-]{0,200}");

	/**
	 * @param name the object name, or "SKIP_NAME_CHECK" followed by a name that is not checked
	 * @throws IllegalArgumentException if the name is not valid
	 */
	public UC4ObjectName(String name) {
		super(name, VALID);
	}

	/**
	 * Copies a name without checking it again.
	 *
	 * @param other the name to copy
	 */
	public UC4ObjectName(UC4ObjectName other) {
		// With the prefix, AbstractName stores the text unchanged, so even a name that was never
		// checked is copied as it is.
		this("SKIP_NAME_CHECK" + other.getName());
	}

	/**
	 * @return true if the name contains a variable, i.e. the character &amp;
	 */
	public boolean containsVariable() {
		return getName().indexOf('&') != -1;
	}
}
