package com.uc4.util;

import java.nio.charset.StandardCharsets;

/**
 * Keyed encoding of stored password values; {@link #deMaxim(String, String)} reverses
 * {@link #enMaxim(String, String)} with the same key.
 */
public final class Maxim {

	private Maxim() {
	}

	/**
	 * @return the hex text of value's UTF-8 bytes, each combined with the cycling key
	 */
	public static String enMaxim(String value, String key) {
		return HexUtil.binToHexString(xor(value.getBytes(StandardCharsets.UTF_8), key));
	}

	/**
	 * @return the value that {@link #enMaxim(String, String)} encoded with the same key
	 */
	public static String deMaxim(String value, String key) {
		// A trailing odd character is ignored, and any non-hex pair throws NumberFormatException.
		byte[] data = new byte[value.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// "F3" parses to 243, and the cast keeps its bits as -13.
			data[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(xor(data, key), StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] data, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		// Works in place. Applying it twice with the same key restores the bytes, and an empty key
		// divides by zero for non-empty data.
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return data;
	}
}
