package com.uc4.util;

/**
 * Splits a text at delimiter characters like java.util.StringTokenizer, and can also return the
 * text behind the last token taken.
 */
public class StringTokenizer {

	private final String text;
	private final String delimiters;
	private int pos;

	public StringTokenizer(String text, String delimiters) {
		this.text = text;
		this.delimiters = delimiters;
	}

	public boolean hasMoreTokens() {
		// Looks ahead without moving pos.
		return skipDelimiters(pos) < text.length();
	}

	/**
	 * @return the next token, untrimmed
	 * @throws java.util.NoSuchElementException if there is none
	 */
	public String nextToken() {
		int start = skipDelimiters(pos);
		if (start >= text.length()) {
			throw new java.util.NoSuchElementException();
		}
		int end = start;
		while (end < text.length() && !isDelimiter(end)) {
			end++;
		}
		// pos stays on the delimiter after the token, or at the end, which is what rest relies on.
		pos = end;
		return text.substring(start, end);
	}

	public int countTokens() {
		int count = 0;
		// Counts from pos without moving it.
		int i = skipDelimiters(pos);
		while (i < text.length()) {
			count++;
			while (i < text.length() && !isDelimiter(i)) {
				i++;
			}
			i = skipDelimiters(i);
		}
		return count;
	}

	/**
	 * @return the text not yet taken, without the delimiter that follows the last token
	 */
	public String rest() {
		// Before the first token the whole text is returned. Afterwards exactly one character is
		// dropped: in "a b  c", after "a" this gives "b  c".
		return pos < text.length() && pos > 0 ? text.substring(pos + 1) : text.substring(pos);
	}

	private int skipDelimiters(int i) {
		while (i < text.length() && isDelimiter(i)) {
			i++;
		}
		return i;
	}

	private boolean isDelimiter(int i) {
		return delimiters.indexOf(text.charAt(i)) >= 0;
	}
}
