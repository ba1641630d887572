package com.uc4.api;

import java.util.regex.Pattern;

/**
 * Common part of the name types: a checked, immutable name text. A text starting with
 * "SKIP_NAME_CHECK" is stored without that prefix and without being checked.
 */
abstract class AbstractName {

	private static final String SKIP_NAME_CHECK = "SKIP_NAME_CHECK";

	private final String name;

	/**
	 * @param text the name, possibly with the SKIP_NAME_CHECK prefix
	 * @param valid the form a checked name must have
	 * @throws IllegalArgumentException if a checked name does not match
	 */
	AbstractName(String text, Pattern valid) {
		// The prefix is tested before the pattern, so a prefixed text is kept even if it would not
		// match. "SKIP_NAME_CHECK" alone gives the empty name, and a null text throws
		// NullPointerException.
		if (text.startsWith(SKIP_NAME_CHECK)) {
			name = text.substring(SKIP_NAME_CHECK.length());
		} else if (valid.matcher(text).matches()) {
			name = text;
		} else {
			throw new IllegalArgumentException("Invalid name: " + text);
		}
	}

	/**
	 * @return the plain name text
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return true if the name is ""
	 */
	public boolean isEmpty() {
		return name.isEmpty();
	}

	/**
	 * Two names are equal if they are of the same type and have the same text.
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares classes rather than using instanceof, so a UC4HostName and a UC4ObjectName with
		// the same text are unequal.
		return obj != null && obj.getClass() == getClass() && ((AbstractName) obj).name.equals(name);
	}

	@Override
	public int hashCode() {
		// The hash comes from the text alone, so names of different types can share a hash while
		// still being unequal.
		return name.hashCode();
	}

	/**
	 * @return the plain name text
	 */
	@Override
	public String toString() {
		return name;
	}
}
