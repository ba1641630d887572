package com.uc4.api;

import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * One stored version of an object.
 *
 * <p>
 * A row holds v0 name of the stored version (not checked), v1 version number (0 when missing or
 * unparsable), v2 time of saving ("yyyy-MM-dd HH:mm:ss" in the session time zone), v3 user
 * (NAME/DEPT as text) and v4 title.
 * </p>
 */
public class VersionControlListItem {

	private final UC4ObjectName name;
	private final int version;
	private final DateTime savedAt;
	private final String user;
	private final String title;

	/**
	 * Reads one row of the version list.
	 *
	 * @param doc the response document
	 * @param row the row element
	 * @param conn attributes of the session
	 */
	public VersionControlListItem(XMLDocument doc, Element row, ConnectionAttributes conn) {
		// The prefix skips the name check, so any stored name is accepted; a missing v0 gives the
		// empty name.
		this.name = new UC4ObjectName("SKIP_NAME_CHECK" + row.getAttribute("v0"));
		this.version = doc.getIntAttributeValue(row, "v1", 0);
		// An empty v2 gives an empty DateTime; any other text that does not parse throws
		// DateTimeParseException.
		this.savedAt = new DateTime(row.getAttribute("v2"), conn.getSessionTimeZone());
		// Kept as plain text rather than as a UC4UserName, so no name check can fail here.
		this.user = row.getAttribute("v3");
		this.title = row.getAttribute("v4");
	}

	/**
	 * @return the name under which this version is stored
	 */
	public UC4ObjectName getName() {
		return name;
	}

	/**
	 * @return the version number
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @return when this version was saved
	 */
	public DateTime getSavedAt() {
		return savedAt;
	}

	/**
	 * @return the user who saved this version
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
}
