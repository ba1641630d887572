package com.uc4.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Wrapper around a DOM document with the helpers that requests use to write and read messages.
 * Nodes are always created in the wrapped document.
 */
public class XMLDocument {

	/**
	 * Null for NATDocument.
	 */
	private final Document doc;

	public XMLDocument(Document doc) {
		this.doc = doc;
	}

	/**
	 * @return the wrapped DOM document
	 */
	public Document document() {
		return doc;
	}

	public Element getDocumentElement() {
		return doc.getDocumentElement();
	}

	/**
	 * Searches the whole document; item(0) of the result is null when there is no such element.
	 */
	public NodeList getElementsByTagName(String tag) {
		// The DOM result is live and lists matches at any depth, in document order.
		return doc.getElementsByTagName(tag);
	}

	public Element createElement(String tag) {
		return doc.createElement(tag);
	}

	public Text createTextNode(String text) {
		return doc.createTextNode(text);
	}

	/**
	 * Appends &lt;name&gt;value&lt;/name&gt; to parent. A null value gives an empty element.
	 * @return the new child element
	 */
	public Element appendTextChild(Element parent, String name, String value) {
		Element child = doc.createElement(name);
		// Both null and "" serialize as an empty element.
		if (value != null) {
			child.appendChild(doc.createTextNode(value));
		}
		parent.appendChild(child);
		return child;
	}

	/**
	 * Appends the decimal text of value as child element name.
	 */
	public Element appendTextChild(Element parent, String name, int value) {
		return appendTextChild(parent, name, Integer.toString(value));
	}

	/**
	 * Appends a flag as child element name, written as "1" or "0".
	 */
	public Element appendTextChild(Element parent, String name, boolean value) {
		return appendTextChild(parent, name, value ? "1" : "0");
	}

	/**
	 * @return the int value of the attribute, or dflt if it is missing or not a number
	 */
	public int getIntAttributeValue(Element e, String attr, int dflt) {
		// DOM gives "" for a missing attribute, which ends in dflt.
		return parseInt(e.getAttribute(attr), dflt);
	}

	/**
	 * @return the int text of the first child element named child, or dflt if it is missing or not a number
	 */
	public int getNodeValueInt(Element parent, String child, int dflt) {
		String value = getNodeValue(parent, child);
		// The null check is needed because parseInt calls trim on its value.
		return value == null ? dflt : parseInt(value, dflt);
	}

	/**
	 * @return the text of the first element named child below parent, or null if there is none
	 */
	public String getNodeValue(Element parent, String child) {
		// Finds the first match at any depth below parent, not only among direct children.
		Element elem = (Element) parent.getElementsByTagName(child).item(0);
		return elem == null ? null : elem.getTextContent();
	}

	private static int parseInt(String value, int dflt) {
		try {
			// Trimmed, so " 42 " gives 42.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
