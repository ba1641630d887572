package com.uc4.api.objects;

import static com.uc4.api.objects.PeriodTest.xml;
import static org.junit.Assert.*;

import com.uc4.api.UC4ObjectName;
import com.uc4.communication.Connection;
import com.uc4.communication.StandIn;
import com.uc4.communication.requests.OpenObject;
import com.uc4.communication.requests.SaveObject;
import com.uc4.util.XMLDocument;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;
import org.w3c.dom.Element;

public class ObjectValuesTest {

    private static ObjectValues values(String sets) throws Exception {
        // The row for &A# has ERTUsage 1 and the row for &B# has an empty one.
        return new ObjectValues(xml("<OBJECT><DYNVALUES><dyntree><node type='VALUE'><VALUE><Values>"
                + "<row Name='&amp;A#' Value='1' ERTUsage='1'/><row Name='&amp;B#' Value='2' ERTUsage=''/>"
                + "</Values><Mode>2</Mode></VALUE></node><node type='PROMPTSET' id='PRPTS' content='0'/>" + sets
                + "</dyntree></DYNVALUES></OBJECT>"));
    }

    /**
     * The tag _0026USER_0023 is the form in which the element ID &USER# appears in the XML, as
     * PromptSetDefinitionTest reads it back.
     */
    private static String set(String name, String id) {
        return "<node type='PROMPTSET' content='1' id='" + name + "'><PROMPTSET name='" + name + "' idnr='" + id
                + "'><PRPTBOX><_0026USER_0023>old</_0026USER_0023></PRPTBOX></PROMPTSET></node>";
    }

    private static Element store(ObjectValues values) throws Exception {
        XMLDocument doc = xml("<OBJECT/>");
        values.store(doc, doc.getDocumentElement());
        return doc.getDocumentElement();
    }

    @Test
    public void openChangeAndSaveValues() throws Exception {
        try (StandIn standIn = new StandIn()) {
            Connection conn = standIn.login(100);
            OpenObject open = new OpenObject(new UC4ObjectName("PERIOD.VARS"));
            conn.sendRequestAndWait(open);
            UC4Object period = open.getUC4Object();
            ObjectValues values = period.values();
            assertEquals("1", values.getValue("&A#"));
            assertEquals(ErtUsage.USED, values.getErtUsage("&A#"));
            assertEquals(2, values.getInheritFromParent());
            assertEquals(2, values.promptSetSize());

            // The last argument allows an existing name to be replaced. In the saved row, &B# goes
            // out with value 20 and ERTUsage 0.
            values.addValue("&B#", "20", true);
            OpenObject openSet = new OpenObject(new UC4ObjectName("PRPT.LOGIN"));
            conn.sendRequestAndWait(openSet);
            // Updating with the freshly opened PRPT.LOGIN makes the save hold two nodes for that
            // name: the old one marked deleted and the new one, which keeps the earlier value old.
            values.updateDefinition((PromptSet) openSet.getUC4Object());
            conn.sendRequestAndWait(new SaveObject(period));
            conn.close();
            // received returns the last logged line that contains the marker, here the save
            // request.
            String saved = standIn.received("name=\"save\" objectName=\"PERIOD.VARS\"");
            // &A# keeps ERT usage 1 and Mode stays 2 after the change.
            assertTrue(saved.contains("<Values rowCount=\"2\"><row ERTUsage=\"1\" Name=\"&amp;A#\" Value=\"1\"/>"
                    + "<row ERTUsage=\"0\" Name=\"&amp;B#\" Value=\"20\"/></Values><Mode>2</Mode>"));
            // the old PRPT.LOGIN goes out deleted, PRPT.RA unchanged, the updated one keeps the old value
            assertTrue(saved.contains("<node content=\"1\" deleted=\"1\" id=\"PRPT.LOGIN\""));
            assertTrue(saved.contains("<node content=\"1\" id=\"PRPT.RA\""));
            assertTrue(saved.contains("<node content=\"1\" id=\"PRPT.LOGIN\""));
            assertTrue(saved.contains(">old</_0026USER_0023><_0026MODE_0023 ReadFromTable=\"OPUD\" altview=\"0\" haslist=\"1\""
                    + " msginsert=\"\" msgnr=\"-1\"><values><value>A</value><value>B</value></values>"));
        }
    }

    @Test
    public void valueRules() throws Exception {
        ObjectValues values = values("");
        // Values that were never changed write nothing, so the stored OBJECT element has no
        // children.
        assertFalse(store(values).hasChildNodes());

        // Names compare without case. The second add with false does not replace &new#, and either
        // spelling reads it.
        values.addValue("&new#", "n", false);
        values.addValue("&NEW#", "m", false);
        assertEquals("n", values.getValue("&NEW#"));
        assertEquals("n", values.getValue("&new#"));
        // The four-argument form takes the ERT usage as text, and 1 reads back as USED.
        values.addValue("&new#", "m", "1", true);
        assertEquals("m", values.getValue("&NEW#"));
        assertEquals(ErtUsage.USED, values.getErtUsage("&NEW#"));
        // Removal also ignores case, so &a# removes &A#. That leaves &B# at row index 0 and &new#
        // at index 1.
        assertTrue(values.removeValue("&a#"));
        assertEquals("1", ((Element) store(values).getElementsByTagName("row").item(1)).getAttribute("ERTUsage"));

        // Modes -1 and 3 are refused, while 0 and the loaded 2 are accepted.
        for (int mode : new int[] {-1, 3}) {
            try {
                values.setInheritFromParent(mode);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        values.setInheritFromParent(0);
        assertEquals("0", store(values).getElementsByTagName("Mode").item(0).getTextContent());
    }

    @Test
    public void promptSetRules() throws Exception {
        // The PRPTS node with content 0 and the EMPTY node without a PROMPTSET child are not
        // counted, so only the two real sets make up the size.
        ObjectValues values = values(set("PRPT.A", "1") + set("PRPT.B", "2") + "<node type='PROMPTSET' content='1' id='EMPTY'/>");
        assertEquals(2, values.promptSetSize());
        PromptSetDefinition b = new PromptSetDefinition(xml("<r>" + set("PRPT.B", "2") + "</r>").getDocumentElement());
        try {
            // A second definition for a name already present is refused.
            values.addPromptSet(b);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Removing PRPT.B through the iterator frees its name, so the same definition can be added
        // again. The size then becomes 3, so the removed set still counts.
        Iterator<PromptSetDefinition> it = values.promptSetIterator();
        PromptSetDefinition a = it.next();
        it.next();
        it.remove();
        values.addPromptSet(b);
        assertEquals(3, values.promptSetSize());

        // rearrange orders the active sets. It accepts only definitions the object holds, so a
        // definition built elsewhere is refused.
        values.rearrange(Arrays.asList(b, a));
        it = values.activePromptSetIterator();
        assertSame(b, it.next());
        assertSame(a, it.next());
        assertFalse(it.hasNext());
        try {
            values.rearrange(Arrays.asList(PromptSetDefinitionTest.definition()));
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // removePromptSets empties the active iteration, yet all three sets still appear in the
        // stored XML.
        values.removePromptSets();
        assertFalse(values.activePromptSetIterator().hasNext());
        assertEquals(3, store(values).getElementsByTagName("PROMPTSET").getLength());
    }
}
