package com.uc4.util;

/**
 * Turns prompt variable names such as "&amp;X#" into legal XML tag names and back. Letters, digits,
 * "." and "-" stay (but not a leading digit, "." or "-"); every other character, "_" included, becomes
 * "_" followed by its four hex digits.
 */
public final class PromptVariableEncoder {

	private PromptVariableEncoder() {
	}

	public static String encodeVariableName(String var) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < var.length(); i++) {
			char c = var.charAt(i);
			// c < 128 because Character.isLetter accepts non-ASCII letters too; those are encoded.
			// Example: "&X#" gives "_0026X_0023".
			boolean plain = c < 128 && (Character.isLetter(c) || i > 0 && (Character.isDigit(c) || c == '.' || c == '-'));
			if (plain) {
				sb.append(c);
			} else {
				// Four hex digits hold a whole char, so a surrogate pair becomes two groups.
				sb.append('_').append(String.format("%04X", (int) c));
			}
		}
		return sb.toString();
	}

	public static String decodeVariableName(String tag) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tag.length(); i++) {
			char c = tag.charAt(i);
			if (c == '_') {
				// Every "_" needs four hex digits after it. Fewer throw
				// StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
				sb.append((char) Integer.parseInt(tag.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
