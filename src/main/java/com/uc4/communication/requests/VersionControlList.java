package com.uc4.communication.requests;

import com.uc4.api.UC4ObjectName;
import com.uc4.api.VersionControlListItem;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The VersionControlList Request is an iterator. It handles the automic getdocutab service. 
 * It gets all version stored for an object.
 */
public class VersionControlList extends XMLRequest implements Iterable<VersionControlListItem> {
    private final UC4ObjectName name;
    
    private List<VersionControlListItem> items;

    /**
     * 
     * @param objectName - the object name whose version control entries shall be listed. 
     */
    public VersionControlList(final UC4ObjectName objectName) {
        checkUC4ObjectName(objectName);
        this.name = objectName;
    }
    
    /**
     * Hostidnr for the documentation.
     * @return Hostidnr for the documentation.
     */
    @Override
    protected String getSrc() {
        return "oh";
    }

    /**
     * @param doc
     *            The request document.
     * @param request
     *            The specific request element created at later stage.
     * @param attributes
     *            connection attributes.
     */
    @Override
    protected void createRequest(final XMLDocument doc, final Element request, final ConnectionAttributes attributes) {
        request.setAttribute("name", "getdocutab");
        request.setAttribute("tabid", "VersionControl");
        // An empty type is sent; only the object name selects the entries.
        request.setAttribute("type", "");
        request.setAttribute("objectName", name.getName());
    }

    /**
     * <p>
     * The method creates the list of version control items.
     * </p>
     * 
     * @param document
     *            Document with the information regarding the object. 
     */
    @Override
    protected void handleContent(final XMLDocument document, final ConnectionAttributes attributes) {
        // Every row element in the whole response becomes one item, in document order.
        NodeList elements = document.getElementsByTagName("row");
        int listsize = elements.getLength();

        this.items = new ArrayList<VersionControlListItem>(listsize);
        for (int i = 0; i < listsize; i++) {
            Element item = (Element) elements.item(i);
            this.items.add(new VersionControlListItem(document, item, attributes));
        }
    }

    /**
     * @return iterates through the version control entries for an object. 
     */
    @Override
    public Iterator<VersionControlListItem> iterator() {
    	// Throws a NullPointerException before a response has been handled, unlike size(), which
    	// returns 0 then.
    	return new NoRemoveIterator<VersionControlListItem>(this.items.iterator());
    }

    /**
     * @see <code>XMLRequest</code>
     */
    @Override
    protected boolean isAllowedInClientZero() {
        return true;
    }
    
    /**
     * @return
     * 			the number of the versionControlListItem
     */
    public int size() {
        // Before a response has been handled the list is null, so 0 is returned.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

}
