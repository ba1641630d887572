package com.uc4.communication.requests;

import com.uc4.api.objects.IFolder;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports objects that were exported in memory (see {@link ExportObject#getImportRequest}).
 * <p>
 * Request: {@code <request src="oh" name="importobject" idnr="{folder id}" overwriteObject="1|0"
 * overwriteLinks="1|0">} holding a copy of every element below the root of the export answer
 * (the exported objects). The answer carries at most a message box.
 * </p>
 */
public class ImportObject extends XMLRequest {

    private final Document export;
    /** The folder the objects are imported into; set by ExportObject. */
    IFolder folder;
    /** True to overwrite existing links. */
    boolean overwriteLinks;
    /** True to overwrite existing objects. */
    boolean overwriteObject;

    /**
     * @param doc the answer of an export, held in memory
     */
    public ImportObject(Document doc) {
        // Kept by reference and read only when the request is written.
        this.export = doc;
    }

    @Override
    protected String getSrc() {
        return "oh";
    }

    @Override
    protected void createRequest(XMLDocument doc, Element request, ConnectionAttributes attributes) {
        request.setAttribute("name", "importobject");
        request.setAttribute("idnr", folder.getId());
        request.setAttribute("overwriteObject", overwriteObject ? "1" : "0");
        request.setAttribute("overwriteLinks", overwriteLinks ? "1" : "0");
        // Only element children are copied. Text such as whitespace between the exported objects
        // is skipped.
        NodeList objects = export.getDocumentElement().getChildNodes();
        for (int i = 0; i < objects.getLength(); i++) {
            Node object = objects.item(i);
            if (object instanceof Element) {
                // A node from the export document cannot be appended here directly. importNode
                // with deep=true copies its whole subtree and leaves the export unchanged.
                request.appendChild(doc.document().importNode(object, true));
            }
        }
    }

    /**
     * Like the export, the import is allowed in client zero.
     */
    @Override
    protected boolean isAllowedInClientZero() {
        return true;
    }
}
