/*
 * Tests small helpers. XMLDocument writes text children and reads values back, falling back to a
 * default when they are missing or malformed. A StringTokenizer reports the untouched rest of its
 * input, and NoRemoveIterator refuses remove. The text encodings are checked only for shape and
 * round trips.
 */
package com.uc4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class UtilTest {

	@Test
	public void xmlDocumentWritesAndReadsValues() throws Exception {
		XMLDocument doc = new XMLDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		Element root = doc.createElement("VALUE");
		doc.document().appendChild(root);
		// A null text still creates the element, with empty content, so the child exists rather
		// than being left out.
		Element empty = doc.appendTextChild(root, "Name", (String) null);
		doc.appendTextChild(root, "Mode", 50);
		// Booleans are written as "1" for true and "0" for false.
		doc.appendTextChild(root, "CALL", true);
		doc.appendTextChild(root, "JOBS", false);
		doc.appendTextChild(root, "Bad", "x1");
		root.setAttribute("id", "12");
		root.setAttribute("odd", "1.5");

		assertEquals("", empty.getTextContent());
		assertEquals("50", doc.getNodeValue(root, "Mode"));
		assertEquals("1", doc.getNodeValue(root, "CALL"));
		assertEquals("0", doc.getNodeValue(root, "JOBS"));
		// A missing child gives null, while getNodeValueInt returns the given default both for a
		// missing child and for the non-numeric "x1".
		assertNull(doc.getNodeValue(root, "Missing"));
		assertEquals(50, doc.getNodeValueInt(root, "Mode", 0));
		assertEquals(7, doc.getNodeValueInt(root, "Missing", 7));
		assertEquals(7, doc.getNodeValueInt(root, "Bad", 7));
		assertEquals(12, doc.getIntAttributeValue(root, "id", 0));
		assertEquals(-1, doc.getIntAttributeValue(root, "missing", -1));
		// An attribute of "1.5" is not an integer, so the default -1 comes back, just as for a
		// missing attribute.
		assertEquals(-1, doc.getIntAttributeValue(root, "odd", -1));
	}

	@Test
	public void tokenizerGivesTheRestBehindTheTokensTaken() {
		StringTokenizer st = new StringTokenizer("0100/NAME/DEPT", "/");
		// Before any token is taken, rest returns the whole input; after "0100" it returns the
		// text behind the delimiter that followed, and countTokens counts only the tokens still
		// left.
		assertEquals("0100/NAME/DEPT", st.rest());
		assertEquals(3, st.countTokens());
		assertEquals("0100", st.nextToken());
		assertEquals("NAME/DEPT", st.rest());
		assertEquals(2, st.countTokens());

		st = new StringTokenizer("1300, 1560", ",");
		assertEquals("1300", st.nextToken());
		// Tokens are not trimmed, so the blank after the comma stays in " 1560".
		assertEquals(" 1560", st.nextToken());
		assertFalse(st.hasMoreTokens());
	}

	@Test
	public void noRemoveIteratorRefusesRemove() {
		Iterator<String> it = new NoRemoveIterator<>(Arrays.asList("a", "b").iterator());
		assertEquals("a", it.next());
		try {
			it.remove();
			fail("remove must be refused");
		} catch (UnsupportedOperationException e) {
			// The refused remove leaves the iterator usable, so next still returns "b".
			assertEquals("b", it.next());
		}
	}

	@Test
	public void encodings() {
		// fillString pads on the right up to the length but never cuts: "abcdef" stays six
		// characters when asked for 3.
		assertEquals("ab      ", C2.fillString("ab", " ", 8));
		assertEquals("abcdef", C2.fillString("abcdef", " ", 3));
		String secret = C2.fillString("secret", " ", 32);
		String encoded = C2.encode(secret, true, null);
		assertTrue(encoded.startsWith("C2"));
		// Padded to 32 characters, the input encodes to "C2" followed by 64 characters, two output
		// characters for each input character; changing one letter changes the result.
		assertEquals(2 + 64, encoded.length());
		assertFalse(encoded.contains("secret"));
		assertNotEquals(encoded, C2.encode(C2.fillString("secreT", " ", 32), true, null));

		// The value round-trips only when decoded with the same key that encoded it.
		String stored = Maxim.enMaxim("pass word", "MAXIM_KEY_PLACEHOLDER");
		assertNotEquals("pass word", stored);
		assertEquals("pass word", Maxim.deMaxim(stored, "MAXIM_KEY_PLACEHOLDER"));

		// Names with &, #, $ and @ signs, an underscore or a leading digit each encode to a legal
		// XML tag name and decode back unchanged.
		for (String var : new String[] {"&X#", "&PATH$", "&MAIL@HOST", "&A_B#", "&1"}) {
			String tag = PromptVariableEncoder.encodeVariableName(var);
			assertTrue(tag, tag.matches("[A-Za-z_][A-Za-z0-9._-]*"));
			assertEquals(var, PromptVariableEncoder.decodeVariableName(tag));
		}

		// Each byte becomes two uppercase hex digits, so -1 gives FF and 16 gives 10.
		assertEquals("00FF7F10", HexUtil.binToHexString(new byte[] {0, -1, 127, 16}));
	}
}
