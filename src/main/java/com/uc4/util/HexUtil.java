package com.uc4.util;

/**
 * Hex text of binary data.
 */
public final class HexUtil {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HexUtil() {
	}

	/**
	 * @return two upper case hex digits for each byte
	 */
	public static String binToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// A byte is sign-extended by >>, so it is masked first: (byte) 0xF3 gives "F3", not a
			// negative index.
			sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
		}
		return sb.toString();
	}
}
