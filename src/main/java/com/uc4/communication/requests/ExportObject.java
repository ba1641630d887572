/*
 * Builds "exportobject" requests for named objects or folders and handles the server's reply in
 * one of two ways: it keeps the reply in memory as an ImportObject, or it writes the reply to a
 * file and collects the binary resources it lists. createRequest fills the given node for the
 * first name or folder and appends sibling requests for the rest. handleContent then consumes the
 * response and sets the state the getters read: error, imp and resourceList. imp holds a value
 * only after handleContent ran with a null export file.
 */
package com.uc4.communication.requests;

import com.uc4.UCVersion;
import com.uc4.api.PlatformSwHwType;
import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.IFolder;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.communication.InternalException;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.XMLDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles an export request.
 *
 */
public class ExportObject extends XMLRequest {

    private UC4ObjectName[] names;
    /**
     * A null file selects in-memory handling in handleContent; otherwise the reply XML is written
     * here and resources are resolved relative to its directory.
     */
    private volatile File export;
    /**
     * Set only by handleContent when writing or resolving resources fails; createRequest resets
     * it, so each run reports its own outcome.
     */
    private Exception error;
    private AtomicReference<ImportObject> imp = new AtomicReference<>();
    /**
     * When non-empty, createRequest exports these folders and ignores names entirely.
     */
    private final List<IFolder> exportFolders = new ArrayList<>();
    private boolean exportLinks;
    /**
     * Replaced only after a successful file write; a failed run leaves the previous list in place.
     */
    private List<DownloadBinary> resourceList = new ArrayList<>();

    /**
     * Instantiates the export
     *
     * @param name       the object name
     * @param exportFile the file where the xml will be written to (maybe null)
     */
    public ExportObject(UC4ObjectName name, File exportFile) {
        checkUC4ObjectName(name);
        names = new UC4ObjectName[1];
        names[0] = name;
        export = exportFile;
    }

    /**
     * Instantiates the export
     *
     * @param objectNames the object names
     * @param exportFile the file where the xml will be written to (maybe null)
     */
    public ExportObject(UC4ObjectName[] objectNames, File exportFile) {
        // An empty array is rejected after the copy, and each name is then validated, so any bad
        // entry aborts construction.
        names = Arrays.copyOf(objectNames, objectNames.length);
        export = exportFile;
        if (objectNames.length == 0) {
            throw new IllegalArgumentException("At least one name is required");
        }
        for (int i = 0; i < objectNames.length; i++) {
            checkUC4ObjectName(objectNames[i]);
        }
    }

    /**
     * Instantiates the export
     *
     * @param folder      the folder to export
     * @param exportFile  the file where the xml will be written to (maybe null)
     * @param exportLinks true to include all links
     */
    public ExportObject(IFolder folder, File exportFile, boolean exportLinks) {
        if (folder == null) {
            throw new IllegalArgumentException("Folder can not be null");
        }
        exportFolders.add(folder);
        export = exportFile;
        this.exportLinks = exportLinks;
    }

    /**
     * Instantiates the export
     *
     * @param folders     the folders to export
     * @param exportFile  the file where the xml will be written to (maybe null)
     * @param exportLinks true to include all links
     */
    public ExportObject(IFolder[] folders, File exportFile, boolean exportLinks) {
        // The folders are added in array order, and the first one becomes the main request node.
        if (folders.length == 0) {
            throw new IllegalArgumentException("At least one folder is required");
        }
        Collections.addAll(exportFolders, folders);
        export = exportFile;
        this.exportLinks = exportLinks;
    }

    /**
     * Returns an {@link ImportObject} if the export was directly handled in memory (see {@link ExportObject#ExportObject(UC4ObjectName, File)}).
     *
     * @param targetFolder     the target folder
     * @param overwriteObject  {@code true} to overwrite an object if it already exists
     * @param overwriteLinks   {@code true} to override links if existing
     * @return the import request
     */
    public ImportObject getImportRequest(IFolder targetFolder, boolean overwriteObject, boolean overwriteLinks) {
        // Mutates the single ImportObject created by handleContent, so a second call overrides the
        // folder and flags set by the first.
        imp.get().folder = targetFolder;
        imp.get().overwriteLinks = overwriteLinks;
        imp.get().overwriteObject = overwriteObject;
        return imp.get();
    }

    protected void createRequest(XMLDocument doc, Element node, ConnectionAttributes conn) {
        error = null;
        node.setAttribute("name", "exportobject");
        node.setAttribute("access", "r");
        node.setAttribute("grp", "1");
        // Extra requests go under the same parent as siblings, so one round trip carries all of
        // them; three names give the main node names[0] plus two siblings for names[1] and
        // names[2].
        Node parent = node.getParentNode();
        if (!exportFolders.isEmpty()) {
            node.setAttribute("idnr", exportFolders.get(0).getId());
            node.setAttribute("exportLinks", (exportLinks) ? "1" : "0");
            if (exportFolders.size() >= 2) {
                // create additional requests
                for (int i = 1; i < exportFolders.size(); i++) {
                    Element newNode = doc.createElement("request");
                    parent.appendChild(newNode);
                    newNode.setAttribute("name", "exportobject");
                    newNode.setAttribute("idnr", exportFolders.get(i).getId());
                    newNode.setAttribute("access", "r");
                    newNode.setAttribute("grp", "1");
                    newNode.setAttribute("exportLinks", exportLinks ? "1" : "0");
                }
            }
        } else {
            // Unlike the folder branch, each extra name request here also sets src to "oh"
            // explicitly.
            node.setAttribute("objectName", names[0].getName());
            for (int i = 1; i < names.length; i++) {
                Element newNode = doc.createElement("request");
                parent.appendChild(newNode);
                newNode.setAttribute("name", "exportobject");
                newNode.setAttribute("objectName", names[i].getName());
                newNode.setAttribute("access", "r");
                newNode.setAttribute("grp", "1");
                newNode.setAttribute("src", "oh");
            }
        }
    }

    protected void handleContent(XMLDocument doc, ConnectionAttributes conn) {
        // The whole response document is handed to the ImportObject, and no file or resource list
        // is produced.
        if (export == null) {
            // import directly
            imp.set(new ImportObject(doc.document()));
            return;
        }
        try {
            writeToFile(doc, export, conn);
            String exportDirectory = export.getAbsolutePath();
            // Keeps the trailing separator, e.g. "/tmp/out/exp.xml" becomes "/tmp/out/"; with no
            // separator lastIndexOf gives -1 and the result is empty.
            exportDirectory = exportDirectory.substring(0, exportDirectory.lastIndexOf(File.separator) + 1);
            resourceList = createDownloadBinaries(doc.getDocumentElement(), exportDirectory);
        } catch (Exception e) {
            // Any failure, including an IllegalArgumentException from resource resolution, is
            // stored instead of thrown; callers must check wasSuccessful.
            error = e;
        }

    }

    /**
     * Writes the doc into the file
     *
     * @param srcDoc the source
     * @param dest   the dest file
     * @param conn   the connection attributes providing encoding and server version
     * @throws IOException if writing the file fails
     */
    static void writeToFile(XMLDocument srcDoc, File dest, ConnectionAttributes conn) throws IOException {
        // The same encoding feeds both the writer charset and the hand-written XML declaration, so
        // the declared and actual encodings match.
        String encoding = conn.getEncoding();
        Transformer trans;
        TransformerFactory transFactory = TransformerFactory.newInstance();
        try {
            trans = transFactory.newTransformer();
            // The transformer runs once per child node, so its own declaration is suppressed;
            // otherwise every fragment would start with one.
            trans.setOutputProperty("omit-xml-declaration", "yes");
            trans.setOutputProperty("indent", "yes");
        } catch (TransformerConfigurationException e) {
            throw (InternalException) new InternalException("Transformer Configuration Error").initCause(e);
        }
        try (FileOutputStream out = new FileOutputStream(dest);
                OutputStreamWriter xmlwriter = new OutputStreamWriter(out, encoding)) {
            xmlwriter.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
            xmlwriter.write("<uc-export clientvers=\"");
            // A server version starting with "9" is reported as "9.00"; any other version gets "."
            // followed by the patch and release id appended directly.
            if (conn.getServerVersion().startsWith("9")) {
                xmlwriter.write("9.00");
            } else {
                xmlwriter.write(conn.getServerVersion() + "." + UCVersion.PATCH + UCVersion.RELEASE_ID);
            }
            xmlwriter.write("\">\n");
            // Only the root's children are serialized, so the response root element is replaced by
            // the uc-export wrapper written by hand.
            NodeList nl = srcDoc.getDocumentElement().getChildNodes();
            StreamResult streamResult = new StreamResult(xmlwriter);
            for (int i = 0, n = nl.getLength(); i < n; i++) {
                Node node = nl.item(i);
                try {
                    // Reusing one StreamResult appends each fragment to the same writer in
                    // document order.
                    trans.transform(new DOMSource(node), streamResult);
                } catch (TransformerException e) {
                    throw (InternalException) new InternalException("Transformer Configuration Error").initCause(e);
                }
            }
            xmlwriter.write("</uc-export>");
        }

    }

    /**
     * Each resourceList/row under each STORE child of the root becomes one DownloadBinary tied to
     * that STORE's name; a null root is rejected.
     */
    static List<DownloadBinary> createDownloadBinaries(Element exportDoc, String exportDirectory) {
        if (exportDoc == null) {
            throw new IllegalArgumentException("Export XML is missing!");
        }
        List<DownloadBinary> rv = new ArrayList<>();
        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();
        NodeList nodeList;
        try {
            // The relative path matches only direct STORE children of the root element, not deeper
            // ones.
            nodeList = (NodeList) xPath.evaluate("STORE", exportDoc, XPathConstants.NODESET);
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element storeElement = (Element) nodeList.item(i);
                String storeObjectName = storeElement.getAttribute("name");
                NodeList resourceNodes = (NodeList) xPath.evaluate("resourceList/row", storeElement, XPathConstants.NODESET);
                for (int resourceIndex = 0; resourceIndex < resourceNodes.getLength(); resourceIndex++) {
                    Element resourceElement = (Element) resourceNodes.item(resourceIndex);
                    String resourceObjectName = resourceElement.getAttribute("name");
                    String resourceName = resourceElement.getAttribute("resname");
                    // The regex escapes the asterisk, so every literal "*" becomes "ALL", e.g.
                    // "lib*.jar" becomes "libALL.jar".
                    resourceName = resourceName.replaceAll("\\*", "ALL");
                    String platformSwHw = resourceElement.getAttribute("platform");
                    String sw = resourceElement.getAttribute("sw");
                    String hw = resourceElement.getAttribute("hw");
                    // An IllegalArgumentException from resolveResourceFile aborts the whole list
                    // rather than skipping the row.
                    rv.add(new DownloadBinary(new UC4ObjectName(storeObjectName), resourceObjectName, PlatformSwHwType.parse(platformSwHw, sw, hw), resolveResourceFile(exportDirectory, resourceName)));

                }
            }
        } catch (XPathExpressionException e) {
            // won't happen
            return rv;
        }
        return rv;
    }

    private static File resolveResourceFile(String exportDirectory, String resourceName) {
        // Built by plain concatenation, so exportDirectory must end with a separator or be empty,
        // as handleContent supplies it.
        File file = new File(exportDirectory + resourceName);
        try {
            // Canonical paths resolve "..", so with directory "/tmp/out/" the resource name "../x"
            // becomes "/tmp/x" and is rejected; an empty directory uses the working directory as
            // the base.
            String base = new File(exportDirectory.isEmpty() ? "." : exportDirectory).getCanonicalPath();
            // The trailing separator stops a sibling directory such as "/tmp/outer" from matching
            // the base "/tmp/out".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!file.getCanonicalPath().startsWith(prefix)) {
                throw new IllegalArgumentException("Resource name outside of export directory: " + resourceName);
            }
        } catch (IOException e) {
            // A failure to canonicalize is reported as the same exception type as an
            // out-of-directory name, so handleContent records both as export errors.
            throw new IllegalArgumentException("Invalid resource name: " + resourceName, e);
        }
        return file;
    }

    public boolean wasSuccessful() {
        // Also true before handleContent has run and after any in-memory export, because only file
        // writing sets error.
        return error == null;
    }

    /**
     * Returns the occurred export exception.
     * If no export file was given, there will be no exception on export.
     *
     * @return the export exception (maybe null)
     */
    public Exception getExportException() {
        return error;
    }

    @Override
    protected String getSrc() {
        return "oh";
    }

    @Override
    protected boolean isAllowedInClientZero() {
        return true;
    }

    public Iterator<DownloadBinary> getResourceList() {
        // Wraps the list current at call time; a later handleContent replaces the list, so an
        // iterator taken earlier still reads the old one.
        return new NoRemoveIterator<DownloadBinary>(resourceList.iterator());
    }
}
