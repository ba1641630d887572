package com.uc4.communication.requests;

import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.IFolder;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import java.io.File;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * handles an export with references
 *
 */
public class ExportWithReferences extends XMLRequest {

    private final UC4ObjectName name;
    private final ExportObject exp;
    private String log;

    public ExportWithReferences(UC4ObjectName objectName, File exportFile) {
        checkUC4ObjectName(objectName);
        log = "";
        name = objectName;
        // The inner ExportObject is used only for response handling: writing the file or preparing
        // the in-memory import.
        exp = new ExportObject(objectName, exportFile);
    }

    protected String getSrc() {
        return "oh";
    }

    protected void createRequest(XMLDocument doc, Element node, ConnectionAttributes conn) {
        node.setAttribute("name", "export_with_references");
        node.setAttribute("access", "r");
        node.setAttribute("grp", "1");
        node.setAttribute("objectName", name.getName());

    }

    protected void handleContent(XMLDocument doc, ConnectionAttributes conn) {
        // Only the first MSGLOG is read. Each of its rows contributes its v0 attribute as one
        // line.
        Element msglog = (Element) doc.getElementsByTagName("MSGLOG").item(0);
        if (msglog != null) {
            StringBuilder sb = new StringBuilder();
            NodeList messages = msglog.getElementsByTagName("row");
            final int l = messages.getLength();
            for (int i = 0; i < l; i++) {
                Element msg = (Element) messages.item(i);
                if (i != 0) {
                    sb.append('\n');
                }
                sb.append(msg.getAttribute("v0"));
            }
            log = sb.toString();
            // Removed before delegating, so the log ends up neither in the export file nor in the
            // import.
            msglog.getParentNode().removeChild(msglog);
        }
        exp.handleContent(doc, conn);
    }

    /**
     * Returns the export messages, one per line.
     *
     * @return the messages, maybe blank, never <code>null</code>
     */
    public String getExportMessages() {
        return log;
    }

    /**
     * Returns the occurred export exception.
     * To check whether there was an exception use {@link #wasSuccessful()}.
     *
     * @return the export exception (maybe null)
     */
    public Exception getExportException() {
        return exp.getExportException();
    }

    /**
     * Returns the {@link ImportObject} of an export that was handled in memory (no export file).
     *
     * @see ExportObject#getImportRequest(IFolder, boolean, boolean)
     */
    public ImportObject getImportRequest(IFolder targetFolder, boolean overwriteObject, boolean overwriteLinks) {
        return exp.getImportRequest(targetFolder, overwriteObject, overwriteLinks);
    }

    public Iterator<DownloadBinary> getResourceList() {
        return exp.getResourceList();
    }


    public boolean wasSuccessful() {
        return exp.wasSuccessful();
    }
}
