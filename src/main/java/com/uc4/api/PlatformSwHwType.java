package com.uc4.api;

/**
 * Platform, software and hardware type of a resource of a STORE object.
 */
public final class PlatformSwHwType {

	/**
	 * Final fields, a final class and a private constructor make every instance immutable.
	 */
	private final String platform;
	private final String sw;
	private final String hw;

	private PlatformSwHwType(String platform, String sw, String hw) {
		this.platform = platform;
		this.sw = sw;
		this.hw = hw;
	}

	/**
	 * Builds the type from the platform, sw and hw attributes of a resource row.
	 *
	 * @param platform the platform, e.g. "WINDOWS"
	 * @param sw the software type
	 * @param hw the hardware type
	 * @return the type holding the three values as given
	 */
	public static PlatformSwHwType parse(String platform, String sw, String hw) {
		// The three values are stored unchanged and nothing is checked, so null and "" pass
		// through.
		return new PlatformSwHwType(platform, sw, hw);
	}

	/**
	 * @return the platform
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * @return the software type
	 */
	public String getSw() {
		return sw;
	}

	/**
	 * @return the hardware type
	 */
	public String getHw() {
		return hw;
	}
}
