/*
 * Tests TaskPromptSetContent, a request that loads a prompt set's elements. It can be built from a
 * prompt set name and a run ID, or from a PromptSetDefinition and a supplier of the host ID. Most
 * tests send it over the inherited connection and check the answer's text, prompt set ID, elements
 * and RA fields. The helpers parse XML text, build PROMPTSET names and flatten the content into
 * one string, so a whole element list is checked with a single assertion. The last test does not
 * send anything: it passes answers straight to handleResponse to show how a read panel, a
 * PROMPTSET and a definition combine.
 */
package com.uc4.communication.requests;

import static org.junit.Assert.*;

import com.uc4.api.TaskPromptSetName;
import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.OCVPanel;
import com.uc4.api.objects.PromptElement;
import com.uc4.api.objects.PromptSetDefinition;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.communication.StandInBase;
import com.uc4.util.XMLDocument;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class TaskPromptSetContentTest extends StandInBase {

    /**
     * Parses the text as UTF-8 bytes with a default DOM builder, which is not namespace-aware;
     * malformed text throws instead of giving an empty document.
     */
    static XMLDocument xml(String text) throws Exception {
        return new XMLDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes("UTF-8"))));
    }

    /**
     * Every name built here has the fixed type PROMPTSET, so each test varies only the object
     * name, which the constructor checks.
     */
    private static TaskPromptSetName name(String name) {
        return new TaskPromptSetName(new UC4ObjectName(name), "PROMPTSET");
    }

    /** Each element as variable=value or variable=[list]. */
    private static String text(TaskPromptSetContent content) {
        // Each entry ends with a space, so every expected string ends with one too; a list element
        // prints through Arrays.toString, e.g. values A and B give "[A, B]", and an empty scalar
        // value gives "&PASS#= ".
        StringBuilder sb = new StringBuilder();
        for (PromptElement e : content) {
            sb.append(e.getVariable()).append('=').append(e.hasList() ? Arrays.toString(e.getValues()) : e.getValue()).append(' ');
        }
        return sb.toString();
    }

    /**
     * The document element handed over is the outer node, not PROMPTSET itself; PRPT.JOB with idnr
     * 3 has three PRPTBOX children: one with text jdoe, one empty and one marked haslist='1'.
     */
    private static PromptSetDefinition definition() throws Exception {
        return new PromptSetDefinition(xml("<node><PROMPTSET name='PRPT.JOB' idnr='3'><PRPTBOX><_0026USER_0023>jdoe</_0026USER_0023>"
                + "<_0026PASS_0023/><_0026MODE_0023 haslist='1'/></PRPTBOX></PROMPTSET></node>").getDocumentElement());
    }

    @Test
    public void byNameTakesDefaultsFromThePromptSet() throws Exception {
        TaskPromptSetContent content = new TaskPromptSetContent(name("PRPT.LOGIN"), 1234);
        conn.sendRequestAndWait(content);
        assertEquals("Login data", content.getText());
        assertEquals("2345", content.getPromptSetID());
        // The title, ID 2345 and the defaults admin, empty and [A, B] all come from the answer for
        // PRPT.LOGIN, since the request carries only the name and run ID 1234.
        assertEquals(3, content.size());
        assertEquals("&USER#=admin &PASS#= &MODE#=[A, B] ", text(content));
    }

    @Test
    public void definitionValuesAreSetOnTheElements() throws Exception {
        PromptSetDefinition def = definition();
        def.setPasswordValue("&PASS#", "secret");
        def.setValues("&MODE#", new String[] {"B", "C"});
        // The supplier's "777" becomes the request's hostidnr, and the component is the
        // definition's name PRPT.JOB, as the output check on the next lines shows.
        TaskPromptSetContent content = new TaskPromptSetContent(def, () -> "777");
        conn.sendRequestAndWait(content);
        assertTrue(standIn.getOutput().contains("component=\"PRPT.JOB\" hostidnr=\"777\" name=\"guidyncomponent\" src=\"oh\""));
        assertEquals("Job data", content.getText());
        // The definition's values win over the answer: &PASS# becomes secret and &MODE# becomes
        // [B, C], while &USER# keeps jdoe and &NOTE#, which the definition lacks, is added from
        // the answer.
        assertEquals("&USER#=jdoe &PASS#=secret &MODE#=[B, C] &NOTE#=note ", text(content));
    }

    @Test
    public void ocvPanelAnswer() throws Exception {
        TaskPromptSetContent content = new TaskPromptSetContent(name("PRPT.RA"), 1234);
        conn.sendRequestAndWait(content);
        // The RA answer gives an OCVPanel with HOST and PORT, plus agent, job type, caption and
        // subtype, but no prompt elements, so size stays 0.
        OCVPanel panel = content.ocvValues();
        assertEquals("[HOST, PORT]", panel.getNames().toString());
        assertEquals("ftp.example.org", panel.getValue("HOST"));
        assertEquals("RA01", content.getRaAgentName().getName());
        assertEquals("FTP", content.getRaJobtype());
        assertEquals("FTP transfer", content.getRaCaption());
        assertEquals("SFTP", content.getRaSubtype());
        assertEquals(0, content.size());
    }

    @Test
    public void argumentChecksAndUnansweredRequest() throws Exception {
        try {
            // both are wrong: the id is reported first
            new TaskPromptSetContent(new TaskPromptSetName(new UC4ObjectName(""), "PROMPTSET"), 0);
            fail();
        } catch (IllegalArgumentException e) {
            // The message starts with RunID, so run ID 0 is refused before the empty name is
            // looked at.
            assertTrue(e.getMessage().startsWith("RunID"));
        }
        try {
            // A valid run ID of 1 shows that the refusal here comes from the name PRPT.&X alone.
            new TaskPromptSetContent(name("PRPT.&X"), 1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        TaskPromptSetContent content = new TaskPromptSetContent(name("PRPT.NONE"), 1);
        conn.sendRequestAndWait(content);
        // An answer that holds only message 4000012 leaves the content empty, and getRaAgentName
        // still returns an object whose name is "", not null.
        assertEquals(4000012, content.getMessageBox().getNumber());
        assertEquals(0, content.size());
        assertEquals("", content.getRaAgentName().getName());
    }

    @Test
    public void readPanelRules() throws Exception {
        // After XML unescaping, the variables are "12/&A#", which carries an object-id prefix, and
        // "&PASS#", whose field is marked showaspassword='0'.
        String panel = "<readpanel><field variable='12/&amp;A#'>a</field><field variable='&amp;PASS#' showaspassword='0'>p</field></readpanel>";
        // Passing false to loadPromptElements keeps the prefix, so element 0 still reads 12/&A#.
        XMLDocument doc = xml(panel);
        // the object id is cut only in workflow mode
        assertEquals("12/&A#", new TaskPromptSetContent.Helper().loadPromptElements(doc.getDocumentElement(), false).get(0).getVariable());

        // a PROMPTSET without PRPTBOX keeps the read panel's values
        TaskPromptSetContent content = new TaskPromptSetContent(name("PRPT.X"), 1);
        // The PROMPTSET has idnr 9 and no PRPTBOX, so the ID becomes "9" and the elements are the
        // read panel's, with the 12/ prefix removed: &A#=a.
        content.handleResponse(xml("<uc-env>" + panel + "<PROMPTSET idnr='9'/></uc-env>"), new ConnectionAttributes());
        assertEquals("9", content.getPromptSetID());
        assertEquals("&A#=a &PASS#=p ", text(content));

        // a definition value is decoded only for a field shown as password
        PromptSetDefinition def = definition();
        // setValue stores the value as plain text, and because the panel field has
        // showaspassword='0' it comes back unchanged as "plain".
        def.setValue("&PASS#", "plain");
        content = new TaskPromptSetContent(def, () -> "1");
        content.handleResponse(xml("<uc-env>" + panel + "</uc-env>"), new ConnectionAttributes());
        // Only the read panel's fields are listed: the definition's &USER# and &MODE# are dropped,
        // 12/&A# keeps its prefix on this path, and &PASS# takes the definition's value.
        assertEquals("12/&A#=a &PASS#=plain ", text(content));
    }
}
