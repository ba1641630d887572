/*
 * Reads one forecast result row from an XML element into immutable fields: attributes v1 to v10
 * map in order to logical start, name, object type, estimated end, runtime, agent, login, source
 * host, source login and state.
 */
package com.uc4.api;

import com.uc4.communication.ConnectionAttributes;

import org.w3c.dom.Element;

/**
 * Single item from auto forecast search result.
 */
public final class AutoForecastItem {

	private final DateTime logicalStart;

	private final String name;

	private final String objectType;

	private final DateTime estimatedEnd;

	private final String runtime;

	private final String agent;

	private final String login;

	private final String sourceHost;

	private final String sourceLogin;

	private final String state;

	public AutoForecastItem(ConnectionAttributes connectionParameter, final Element elem) {
		// Both times are parsed in the session time zone of the given connection.
		this.logicalStart = new DateTime(elem.getAttribute("v1"), connectionParameter.getSessionTimeZone());
		this.name = elem.getAttribute("v2");
		this.objectType = elem.getAttribute("v3");
		this.estimatedEnd = new DateTime(elem.getAttribute("v4"), connectionParameter.getSessionTimeZone());

		// Only the runtime is trimmed; an absent attribute arrives as the empty string that DOM
		// getAttribute returns, so trim never sees null.
		this.runtime = elem.getAttribute("v5").trim();

		this.agent = elem.getAttribute("v6");
		this.login = elem.getAttribute("v7");
		this.sourceHost = elem.getAttribute("v8");
		this.sourceLogin = elem.getAttribute("v9");
		this.state = elem.getAttribute("v10");
	}

	public DateTime getLogicalStart() {
		return logicalStart;
	}

	public String getName() {
		return name;
	}

	public String getObjectType() {
		return objectType;
	}

	public DateTime getEstimatedEnd() {
		return estimatedEnd;
	}

	public String getRuntime() {
		return runtime;
	}

	public String getAgent() {
		return agent;
	}

	public String getLogin() {
		return login;
	}

	public String getSourceHost() {
		return sourceHost;
	}

	public String getSourceLogin() {
		return sourceLogin;
	}

	public String getState() {
		return state;
	}

	/**
	 * Shows only the name, so items of the same object at different times print alike.
	 */
	@Override
	public String toString() {
		return name;
	}

}
