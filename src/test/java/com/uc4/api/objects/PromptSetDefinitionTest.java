/*
 * Checks PromptSetDefinition, one prompt set and its elements, as read from a node, changed and
 * written back. The definition helper builds a set with three elements: one with a table source
 * and the alternative view flag, one empty, and one with a two-entry list. The other tests of the
 * package reuse it. The store helper writes a definition into a fresh dyntree and returns the node
 * written, or null when nothing was written. The tests cover equality and copying, reading and
 * setting values, password encoding, the store round trip, deletion and unknown IDs.
 */
package com.uc4.api.objects;

import static com.uc4.api.objects.PeriodTest.xml;
import static org.junit.Assert.*;

import com.uc4.util.Maxim;
import com.uc4.util.XMLDocument;

import org.junit.Test;
import org.w3c.dom.Element;

public class PromptSetDefinitionTest {

    static PromptSetDefinition definition() throws Exception {
        // altview='1' is what hasAlternativeView reads for &USER#, and the empty second value
        // element reads as an empty string.
        return new PromptSetDefinition(xml("<node><PROMPTSET name='PRPT.JOB' idnr='3456'><PRPTBOX>"
                + "<_0026USER_0023 ReadFromTable='OPUD' altview='1'>jdoe</_0026USER_0023><_0026PASS_0023/>"
                + "<_0026MODE_0023 haslist='1'><values><value>A</value><value/></values></_0026MODE_0023>"
                + "</PRPTBOX></PROMPTSET></node>").getDocumentElement());
    }

    private static Element store(PromptSetDefinition def) throws Exception {
        XMLDocument doc = xml("<dyntree/>");
        def.store(doc, doc.getDocumentElement());
        // getFirstChild is null when store wrote nothing, and the cast passes that null through
        // for the callers to assert.
        return (Element) doc.getDocumentElement().getFirstChild();
    }

    @Test
    public void readChangeAndStore() throws Exception {
        PromptSetDefinition def = definition();
        // equal when parsed from the same XML or copied
        assertEquals(definition(), def);
        assertEquals(def.hashCode(), new PromptSetDefinition(def).hashCode());
        assertEquals("PRPT.JOB", def.getName().getName());
        assertEquals("3456", def.getId());
        // Element IDs are returned as &-and-# names in sorted order, although the XML lists USER,
        // PASS, MODE.
        assertArrayEquals(new String[] {"&MODE#", "&PASS#", "&USER#"}, def.getElementIDs());
        assertEquals("jdoe", def.getValue("&USER#"));
        assertTrue(def.hasAlternativeView("&USER#"));
        assertEquals("", def.getValue("&PASS#"));
        assertTrue(def.hasList("&MODE#"));
        assertArrayEquals(new String[] {"A", ""}, def.getValues("&MODE#"));

        // A plain setValue clears the alternative view flag, and setAlternativeValue sets it
        // again.
        def.setValue("&USER#", "root");
        assertFalse(def.hasAlternativeView("&USER#"));
        def.setAlternativeValue("&USER#", "alt");
        assertTrue(def.hasAlternativeView("&USER#"));
        // Password values are kept in Maxim encoding, so getValue returns the encoded text and
        // deMaxim with the key turns it back into the plain text.
        def.setPasswordValue("&PASS#", "secret");
        assertNotEquals("secret", def.getValue("&PASS#"));
        assertEquals("secret", Maxim.deMaxim(def.getValue("&PASS#"), "MAXIM_KEY_PLACEHOLDER"));
        def.setValues("&MODE#", new String[] {"B"});

        // Stored nodes carry parent PRPTS. ReadFromTable stays on the element that had it and is
        // not added to the others.
        Element node = store(def);
        assertEquals("PRPTS", node.getAttribute("parent"));
        Element user = (Element) node.getElementsByTagName("_0026USER_0023").item(0);
        assertEquals("OPUD", user.getAttribute("ReadFromTable"));
        assertFalse(((Element) node.getElementsByTagName("_0026PASS_0023").item(0)).hasAttribute("ReadFromTable"));
        // Parsing the stored node again yields the changed values, so store and the constructor
        // round-trip.
        PromptSetDefinition back = new PromptSetDefinition(node);
        assertEquals("alt", back.getValue("&USER#"));
        assertTrue(back.hasAlternativeView("&USER#"));
        assertEquals(def.getValue("&PASS#"), back.getValue("&PASS#"));
        assertArrayEquals(new String[] {"B"}, back.getValues("&MODE#"));

        def.delete();
        // After delete, the node is written with deleted set to 1.
        assertEquals("1", store(def).getAttribute("deleted"));
    }

    @Test
    public void unknownIdsAndUnchangedSet() throws Exception {
        PromptSetDefinition def = definition();
        // An unchanged definition writes no node.
        assertNull(store(def));
        assertEquals("", def.getValue("&NONE#"));
        // Each of these calls fails with the same message, unlike getValue, which answers an
        // unknown ID with an empty string. The failed calls leave the set unchanged, so store
        // still writes nothing.
        Runnable[] calls = {
            () -> def.setValue("&NONE#", "x"),
            () -> def.setValues("&NONE#", new String[0]),
            () -> def.getValues("&NONE#"),
            () -> def.hasAlternativeView("&NONE#"),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                fail();
            } catch (IllegalArgumentException e) {
                assertEquals("Element with ID '&NONE#' not found", e.getMessage());
            }
        }
        assertNull(store(def));
        // a node without PROMPTSET gives a set with only a name
        PromptSetDefinition empty = new PromptSetDefinition(xml("<node name='PRPT.E'/>").getDocumentElement());
        assertEquals("PRPT.E", empty.getName().getName());
        assertEquals(0, empty.getElementIDs().length);
        // A set with no elements still copies to an equal set with the same hash code.
        assertEquals(empty, new PromptSetDefinition(empty));
        assertEquals(empty.hashCode(), new PromptSetDefinition(empty).hashCode());
    }
}
