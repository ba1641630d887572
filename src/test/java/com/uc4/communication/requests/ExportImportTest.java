/*
 * Covers the export and import round trip: ExportObject and ExportWithReferences write the
 * server's export answer to a file or keep it for an ImportObject, and DownloadBinary fetches
 * resource files listed by an export. Each test sends over conn or a new standIn login, then
 * checks the written file in a TemporaryFolder and the last message standIn received for the named
 * request. Export failures are checked as values kept on the request (wasSuccessful,
 * getExportException, getMessageBox), not as thrown exceptions. A static helper keeps resource
 * files inside the export folder, and constructor checks refuse empty or malformed input.
 */
package com.uc4.communication.requests;

import static org.junit.Assert.*;

import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.IFolder;
import com.uc4.communication.Connection;
import com.uc4.communication.StandInBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ExportObject, ExportWithReferences, ImportObject and DownloadBinary through Connection
 * and the stand-in, and the rules they rest on.
 */
public class ExportImportTest extends StandInBase {
    /**
     * Folders reduced to a single ID-returning method, so they can serve as export sources and
     * import targets.
     */
    private static final IFolder F1 = () -> "6001";
    private static final IFolder F2 = () -> "6002";

    /**
     * A new temporary folder per test, removed afterwards, holds the export files and downloaded
     * resources.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static UC4ObjectName n(String name) {
        return new UC4ObjectName(name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The last message the stand-in received that holds the given request name. */
    private static String received(String name) throws Exception {
        // Matches the name attribute in quotes, so "exportobject" does not also match other
        // request names that contain it.
        return standIn.received("name=\"" + name + "\"");
    }

    /**
     * Drains the iterator into a list so the resource count can be checked in one call.
     */
    private static List<DownloadBinary> list(Iterator<DownloadBinary> it) {
        List<DownloadBinary> rv = new ArrayList<>();
        it.forEachRemaining(rv::add);
        return rv;
    }

    @Test
    public void exportOfSeveralNamesWritesTheFileAndListsTheResources() throws Exception {
        File file = tmp.newFile("export.xml");
        ExportObject export = new ExportObject(new UC4ObjectName[] {n("JOBS.EXP"), n("STORE.EXP")}, file);
        conn.sendRequestAndWait(export);

        assertTrue(export.wasSuccessful());
        assertNull(export.getExportException());
        String xml = read(file);
        // The file starts with a UTF-8 declaration and the uc-export root carrying the client
        // version.
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<uc-export clientvers=\"12.3.0.0-"));
        // The umlaut checks that the text was written in the declared UTF-8 encoding.
        assertTrue(xml, xml.contains("<Title>Größe</Title>"));
        assertTrue(xml, xml.contains("<STORE name=\"STORE.EXP\">"));
        assertTrue(xml, xml.trim().endsWith("</uc-export>"));
        // The two names give two downloadable resources.
        assertEquals(2, list(export.getResourceList()).size());
    }

    @Test
    public void exportWithoutFileGivesAnImportRequest() throws Exception {
        ExportObject export = new ExportObject(n("JOBS.EXP"), null);
        conn.sendRequestAndWait(export);

        assertTrue(export.wasSuccessful());
        // With no file there is nowhere to save resources, so the resource list is empty.
        assertFalse(export.getResourceList().hasNext());
        ImportObject imp = export.getImportRequest(F1, true, false);
        assertNotNull(imp);
        // A second call with other arguments returns the same ImportObject instance.
        assertSame(imp, export.getImportRequest(F2, false, true));
    }

    @Test
    public void importSendsTheExportedObjectsIntoTheFolder() throws Exception {
        ExportObject export = new ExportObject(n("JOBS.EXP"), null);
        conn.sendRequestAndWait(export);
        ImportObject imp = export.getImportRequest(F1, true, false);
        conn.sendRequestAndWait(imp);

        assertNull(imp.getMessageBox());
        String sent = received("importobject");
        // The import goes to folder 6001 (F1).
        assertTrue(sent, sent.contains("idnr=\"6001\""));
        assertTrue(sent, sent.contains("src=\"oh\""));
        assertTrue(sent, sent.contains("<JOBS name=\"JOBS.EXP\"><ATTR_JOBS><Title>Größe</Title></ATTR_JOBS></JOBS></request>"));
    }

    @Test
    public void downloadWritesTheResourceBytesIntoItsFile() throws Exception {
        File file = tmp.newFile("store.xml");
        ExportObject export = new ExportObject(n("STORE.EXP"), file);
        conn.sendRequestAndWait(export);
        DownloadBinary download = export.getResourceList().next();
        conn.sendRequestAndWait(download);

        assertNull(download.getMessageBox());
        // The download lands in ALL.bin in the temporary folder. The zero byte and 0xFF show the
        // bytes are written unchanged.
        assertArrayEquals(new byte[] {'A', 'E', 0, (byte) 0xFF}, Files.readAllBytes(new File(tmp.getRoot(), "ALL.bin").toPath()));
        String sent = received("downloadbinary");
        for (String att : new String[] {"objectName=\"STORE.EXP\"", "resource=\"AGENT\"", "platform=\"WINDOWS\"", "sw=\"WIN64\"", "hw=\"X64\""}) {
            assertTrue(sent, sent.contains(att));
        }
    }

    @Test
    public void exportWithReferencesKeepsTheLogOutOfTheFile() throws Exception {
        File file = tmp.newFile("refs.xml");
        ExportWithReferences export = new ExportWithReferences(n("JOBS.EXP"), file);
        conn.sendRequestAndWait(export);

        assertTrue(export.wasSuccessful());
        // The export log is kept as newline-joined messages on the request.
        assertEquals("Exporting JOBS.EXP\nExporting reference SCRI.EXP", export.getExportMessages());
        String xml = read(file);
        assertTrue(xml, xml.contains("<JOBS name=\"JOBS.EXP\"/>") && xml.contains("<SCRI name=\"SCRI.EXP\"/>"));
        // Neither the MSGLOG part nor its messages reach the export file.
        assertFalse(xml, xml.contains("MSGLOG") || xml.contains("Exporting"));

        export = new ExportWithReferences(n("JOBS.EXP"), null);
        conn.sendRequestAndWait(export);
        conn.sendRequestAndWait(export.getImportRequest(F1, true, true));
        String sent = received("importobject");
        // The import request built from the same answer also leaves MSGLOG out.
        assertTrue(sent, sent.contains("<SCRI name=\"SCRI.EXP\"/>") && !sent.contains("MSGLOG"));
    }

    @Test
    public void oneRequestElementPerFolderWithTheLinkFlag() throws Exception {
        File file = tmp.newFile("folders.xml");
        conn.sendRequestAndWait(new ExportObject(new IFolder[] {F1, F2}, file, true));
        String sent = received("exportobject");
        // The regex requires a request element for 6001 before one for 6002, each with
        // exportLinks="1".
        assertTrue(sent, sent.matches(".*<request [^>]*exportLinks=\"1\"[^>]*idnr=\"6001\".*<request [^>]*exportLinks=\"1\"[^>]*idnr=\"6002\".*"));
        String xml = read(file);
        assertTrue(xml, xml.contains("<JOBS name=\"JOBS.F1\"/>") && xml.contains("<CALL name=\"CALL.F2\"/>"));

        conn.sendRequestAndWait(new ExportObject(F2, tmp.newFile("folder.xml"), false));
        sent = received("exportobject");
        assertTrue(sent, sent.contains("exportLinks=\"0\"") && sent.contains("idnr=\"6002\""));
        // Splitting on "<request " gives one more piece than there are elements, so exactly one
        // element was sent for one folder.
        assertEquals(1, sent.split("<request ").length - 1);
    }

    @Test
    public void importFlagsAndMessageBox() throws Exception {
        ExportObject export = new ExportObject(n("JOBS.EXP"), null);
        conn.sendRequestAndWait(export);
        ImportObject imp = export.getImportRequest(() -> "9999", false, true);
        conn.sendRequestAndWait(imp);
        String sent = received("importobject");
        // The two flags map in order to overwriteObject ("0" for false) and overwriteLinks ("1"
        // for true).
        assertTrue(sent, sent.contains("overwriteObject=\"0\"") && sent.contains("overwriteLinks=\"1\""));
        // no answer file for folder 9999: the stand-in's message box comes back
        assertEquals(4000012, imp.getMessageBox().getNumber());
    }

    @Test
    public void exportFailuresAreKeptNotThrown() throws Exception {
        // a resource name leaving the export folder
        File file = tmp.newFile("bad.xml");
        ExportObject bad = new ExportObject(n("STORE.BAD"), file);
        conn.sendRequestAndWait(bad);
        assertFalse(bad.wasSuccessful());
        assertTrue(bad.getExportException() instanceof IllegalArgumentException);
        // The refused path is named in the message.
        assertTrue(bad.getExportException().getMessage().contains("../out.bin"));

        // a file that cannot be written
        ExportObject unwritable = new ExportObject(n("STORE.EXP"), new File(tmp.getRoot(), "missing/x.xml"));
        conn.sendRequestAndWait(unwritable);
        assertFalse(unwritable.wasSuccessful());

        // a message box: nothing is written, the export counts as successful
        File none = new File(tmp.getRoot(), "none.xml");
        ExportObject unknown = new ExportObject(n("JOBS.UNKNOWN"), none);
        conn.sendRequestAndWait(unknown);
        assertEquals(4000012, unknown.getMessageBox().getNumber());
        assertFalse(none.exists());
        // A message box answer writes nothing, yet wasSuccessful stays true, so callers must check
        // getMessageBox too.
        assertTrue(unknown.wasSuccessful());
    }

    @Test
    public void resourceFilesStayInTheExportFolder() throws Exception {
        // The trailing separator matters for the third case: ../out2 resolves to a sibling whose
        // path begins with the same characters as out.
        String dir = new File(tmp.getRoot(), "out").getAbsolutePath() + File.separator;
        // Each case pairs a resource name with "1" if it must be accepted or "0" if it must be
        // refused. sub/../a.bin normalizes back into the folder and is accepted.
        for (String[] c : new String[][] {{"*.dll", "1"}, {"sub/../a.bin", "1"}, {"../out2/a.bin", "0"}}) {
            // uc-env/STORE[@name]/resourceList/row, as an export answer nests it
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element store = (Element) doc.appendChild(doc.createElement("uc-env")).appendChild(doc.createElement("STORE"));
            store.setAttribute("name", "STORE.X");
            Element row = doc.createElement("row");
            row.setAttribute("resname", c[0]);
            store.appendChild(doc.createElement("resourceList")).appendChild(row);
            try {
                assertEquals(c[0], 1, ExportObject.createDownloadBinaries(doc.getDocumentElement(), dir).size());
                // Reached only on acceptance, so this fails if a case marked "0" was accepted.
                assertEquals(c[0], "1", c[1]);
            } catch (IllegalArgumentException e) {
                // Reached only on refusal, so this fails if a case marked "1" was refused.
                assertEquals(c[0], "0", c[1]);
            }
        }
    }

    @Test
    public void exportFileFollowsSessionEncodingAndServerVersion() throws Exception {
        Connection latin = standIn.login(100);
        try {
            // Both settings change the file header: the encoding declaration, and clientvers,
            // where "9.00A" is written as "9.00".
            latin.getSessionInfo().setEncoding("ISO-8859-1");
            latin.getSessionInfo().setServerVersion("9.00A");
            File file = tmp.newFile("latin.xml");
            latin.sendRequestAndWait(new ExportObject(n("JOBS.EXP"), file));
            // Decoding as ISO-8859-1 and finding the umlaut shows the file is in that encoding,
            // not UTF-8.
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<uc-export clientvers=\"9.00\">"));
            assertTrue(xml, xml.contains("<Title>Größe</Title>"));
        } finally {
            latin.close();
        }
    }

    @Test
    public void argumentChecks() {
        // Each case must throw IllegalArgumentException from its constructor: empty name and
        // folder arrays, a null folder, an empty name, and a name containing '&', either alone or
        // among other names.
        Runnable[] bad = {
            () -> new ExportObject(new UC4ObjectName[0], null),
            () -> new ExportObject(new IFolder[0], null, false),
            () -> new ExportObject((IFolder) null, null, false),
            () -> new ExportObject(n(""), null),
            () -> new ExportObject(new UC4ObjectName[] {n("JOBS.A"), n("JOBS.&B")}, null),
            () -> new ExportWithReferences(n("JOBS.&A"), null),
        };
        // The failure message carries the index, so a case that was accepted can be told apart.
        for (int i = 0; i < bad.length; i++) {
            try {
                bad[i].run();
                fail("case " + i);
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
    }
}
