package com.uc4.util;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the secret that a login sends, so that it does not travel as plain text.
 */
public final class C2 {

	private static final String DEFAULT_KEY = "C2-login-secret";

	private C2() {
	}

	/**
	 * Each UTF-8 byte of text is combined with the key byte and its position, and the result is
	 * written as hex.
	 * @param text the text to encode
	 * @param marked true puts the prefix "C2" before the hex text, so that the receiver sees that it is encoded
	 * @param key the key, or null for the default key
	 * @return the encoded text
	 */
	public static String encode(String text, boolean marked, String key) {
		// The key needs at least one UTF-8 byte, or i % k.length divides by zero for non-empty
		// text.
		byte[] k = (key == null ? DEFAULT_KEY : key).getBytes(StandardCharsets.UTF_8);
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			// The cast keeps the low 8 bits, so the position term repeats every 256 bytes. For
			// example, byte 0x41 with key byte 0x10 at i=1 gives 0x50.
			data[i] = (byte) (data[i] ^ k[i % k.length] ^ i);
		}
		String hex = HexUtil.binToHexString(data);
		return marked ? "C2" + hex : hex;
	}

	/**
	 * Appends fill to s until it has at least length characters; a longer s stays as it is.
	 */
	public static String fillString(String s, String fill, int length) {
		StringBuilder sb = new StringBuilder(s);
		// fill must not be empty when s is shorter, or the loop never ends. A longer fill can
		// overshoot: "ab", "xyz", 4 gives "abxyz".
		while (sb.length() < length) {
			sb.append(fill);
		}
		return sb.toString();
	}
}
