package com.uc4.communication.requests;

import com.uc4.api.FolderListItem;
import com.uc4.api.objects.IFolder;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles a folder list request.
 *
 */
public class FolderList extends XMLRequest implements Iterable<FolderListItem> {

    /**
     * Starts empty so size and iteration work before a response. Each response replaces it.
     */
    private ArrayList<FolderListItem> list = new ArrayList<>(0);
    private IFolder folder;
    private boolean executableOnly;
    private List<String> objectTypes;

    /**
     * Creates a new folder list request.
     *
     * @param folder the folder
     * @throws IllegalArgumentException if the folder is null
     */
    public FolderList(IFolder folder) {
        this(folder, false);
    }

    public FolderList(IFolder folder, boolean executableOnly) {
        checkFolder(folder);
        this.folder = folder;
        this.executableOnly = executableOnly;
    }

    /**
     * Creates a new folder list request with a filter on the object types. Types are case insensitive, e.g.
     * <code>JOBF</code> is as valid as <code>JoBs</code> as the values in the filter list are converted to upper case.
     *
     * @param folder  the folder
     * @param filters the filter list
     * @throws IllegalArgumentException if the folder is null or a filters contains a bad object type
     */
    public FolderList(IFolder folder, List<String> filters) {
        checkFolder(folder);
        this.folder = folder;
        checkObjectTypes(filters);
        // The list is kept as passed and read again when the request is built. Its entries are
        // upper-cased only at that point.
        objectTypes = filters;
    }

    private static void checkFolder(IFolder folder) {
        if (folder == null) {
            throw new IllegalArgumentException("folder cannot be null");
        }
    }

    private static void checkObjectTypes(List<String> objectTypes) {
        // Accepted filter values, compared after upper-casing: "jobs" passes, "JOB" throws.
        String[] knownObjectTypes = {"CALE", "CALL", "CITC", "CLNT", "CODE", "CONN", "CPIT", "DOCU", "EVNT", "FILTER", "FOLD",
                "HOST", "HOSTG", "HSTA", "JOBF", "JOBG", "JOBI", "JOBP", "JOBQ", "JOBS", "JSCH", "LOGIN", "PRPT", "QUEUE", "SCRI",
                "SERV", "SYNC", "TZ", "USER", "USRG", "VARA", "XSL", "DASH", "STORE", "PERIOD"};
        Set<String> refTypes = new HashSet<>(Arrays.asList(knownObjectTypes));
        // A null entry throws NullPointerException from toUpperCase.
        for (String type : objectTypes) {
            if (!refTypes.contains(type.toUpperCase())) {
                throw new IllegalArgumentException("Unsupported object type '" + type + "'");
            }
        }
    }

    protected void createRequest(XMLDocument doc, Element node, ConnectionAttributes conn) {
        node.setAttribute("name", "getfoldercontent");
        // Filters ["jobs", "JOBF"] give otypes "'JOBS','JOBF'", and an empty list gives "".
        // executableOnly applies only when no filter list was set.
        if (objectTypes != null) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String type : objectTypes) {
                if (!first) {
                    sb.append(',');
                }
                sb.append('\'').append(type.toUpperCase()).append('\'');
                first = false;
            }
            node.setAttribute("otypes", sb.toString());
        } else {
            node.setAttribute("otypes", executableOnly ? "EXEC" : "");
        }
        node.setAttribute("contentid", folder.getId());
    }

    @Override
    protected boolean isAllowedInClientZero() {
        return true;
    }

    protected String getSrc() {
        return "oh";
    }

    protected void handleContent(XMLDocument doc, ConnectionAttributes conn) {
        // Every row element in the response becomes an item tagged with this folder's id.
        NodeList rows = doc.getElementsByTagName("row");
        int l = rows.getLength();
        list = new ArrayList<>(l);
        for (int i = 0; i < l; i++) {
            Element row = (Element) rows.item(i);
            list.add(new FolderListItem(conn, row, this.folder.getId()));
        }
    }

    /**
     * Returns the first folder list item with the passed name. Since folders and objects might have the same
     * name, use {@link FolderListItem#isFolder()} to check that it's a folder.
     *
     * @param name the object/folder name
     * @return the first matching item (maybe null)
     */
    public FolderListItem findByName(String name) {
        // Linear, case-sensitive search in which the first match wins.
        for (FolderListItem item : list) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the size of the folder list.
     *
     * @return the size of the folder list.
     */
    public int size() {
        return list.size();
    }

    @Override
    public Iterator<FolderListItem> iterator() {
        return new NoRemoveIterator<>(list.iterator());
    }

}
