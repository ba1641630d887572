package com.uc4.util;

import com.norvoria.protocol.Message;

/**
 * A response that arrived as a typed NAT message instead of an XML tree.
 */
public class NATDocument extends XMLDocument {

	private final Message message;

	public NATDocument(Message message) {
		// There is no DOM behind this document, so the DOM helpers of XMLDocument throw
		// NullPointerException on it.
		super(null);
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}
}
