package com.uc4.api.systemoverview;

import com.uc4.api.DateTime;
import com.uc4.api.UC4HostName;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * One agent of the agent list.
 *
 * <p>
 * Counted from the column offset n, a row holds v(n) name, v(n+1) platform (e.g. "WINDOWS"),
 * v(n+2) agent version, v(n+3) IP address, v(n+4) port (0 when missing or unparsable),
 * v(n+5) active flag ("1" if the agent is connected) and v(n+6) time of the last logon
 * ("yyyy-MM-dd HH:mm:ss" in the session time zone, or empty).
 * </p>
 */
public class AgentListItem {

	private final UC4HostName name;
	private final String platform;
	private final String version;
	private final String ipAddress;
	private final int port;
	private final boolean active;
	private final DateTime lastLogon;

	/**
	 * Reads one row of the agent list.
	 *
	 * @param doc the response document
	 * @param row the row element
	 * @param n column offset: the number of the attribute that holds the name
	 * @param conn attributes of the session
	 */
	public AgentListItem(XMLDocument doc, Element row, int n, ConnectionAttributes conn) {
		// Attribute names are built from the offset. With n = 2, the name is v2, the port v6 and
		// the last logon v8.
		this.name = new UC4HostName(row.getAttribute("v" + n));
		this.platform = row.getAttribute("v" + (n + 1));
		this.version = row.getAttribute("v" + (n + 2));
		this.ipAddress = row.getAttribute("v" + (n + 3));
		this.port = doc.getIntAttributeValue(row, "v" + (n + 4), 0);
		// Only the exact text "1" counts as active. A missing attribute reads as "" and so as
		// inactive.
		this.active = row.getAttribute("v" + (n + 5)).equals("1");
		// The time is read in the time zone of the session, so conn must not be null.
		this.lastLogon = new DateTime(row.getAttribute("v" + (n + 6)), conn.getSessionTimeZone());
	}

	/**
	 * @return the agent's name
	 */
	public UC4HostName getName() {
		return name;
	}

	/**
	 * @return the platform, e.g. "WINDOWS"
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * @return the agent's version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @return the agent's IP address
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @return the agent's port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return true if the agent is connected
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @return the time of the agent's last logon
	 */
	public DateTime getLastLogon() {
		return lastLogon;
	}
}
